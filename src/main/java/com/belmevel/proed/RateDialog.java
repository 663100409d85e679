/*
 * Shows a rating prompt as a DialogFragment tagged "dlgRate", with OK, never and not-now buttons
 * whose listeners are built with this fragment. The hosting activity must implement
 * RateDialogObserver, or onAttach throws. observer is held only between attach and detach.
 */
package com.belmevel.proed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;

public class RateDialog extends DialogFragment {
    RateDialogObserver observer;

    public static void show(BaseActivity activity) {
        RateDialog dlg = new RateDialog();
        dlg.show(activity.getFragmentManager(), "dlgRate");
    }

    // Initialization

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof RateDialogObserver) {
            observer = (RateDialogObserver) activity;
        } else {
            throw new ClassCastException("Activity must implement RateDialog.Observer");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        Resources res = activity.getResources();
        // msg_rate_fmt is a format string that receives the app name as its argument.
        final String mesg = String.format(res.getString(R.string.msg_rate_fmt), res.getString(R.string.app_name));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Closing the dialog by cancelling reaches none of the three button listeners.
        builder.setMessage(mesg).setCancelable(true).
                setPositiveButton(res.getString(R.string.ok), new RateYesListener(this)).
                setNeutralButton(res.getString(R.string.never), new RateNeverListener(this)).
                setNegativeButton(res.getString(R.string.not_now), new RateNotNowListener(this));
        return builder.create();
    }

    @Override
    public void onDetach() {
        observer = null;
        super.onDetach();
    }
}
