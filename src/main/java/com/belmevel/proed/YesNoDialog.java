/*
 * Asks a yes/no question whose message resource id is carried in the fragment arguments, so it
 * persists when the fragment is re-created. The host activity must implement YesNoObserver, which
 * onAttach checks. The yes and no listeners are built with this fragment, and cancelling the
 * dialog reports a no answer to the observer.
 */
package com.belmevel.proed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;

public class YesNoDialog extends DialogFragment {
    /**
     * Read from the arguments in onCreateDialog, not set by showYesNo.
     */
    int messageRes;
    YesNoObserver observer;

    public static void showYesNo(BaseActivity activity, int messageRes) {
        YesNoDialog dlg = new YesNoDialog();
        Bundle args = new Bundle();
        args.putInt("message", messageRes);
        dlg.setArguments(args);
        // The fixed tag lets BaseActivity.dismissDialog("dlgYesNo") find and close this dialog.
        dlg.show(activity.getFragmentManager(), "dlgYesNo");
    }

    // Initialization

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof YesNoObserver) {
            observer = (YesNoObserver) activity;
        } else {
            throw new ClassCastException("Activity must implement YesNoDialog.Observer");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        Resources res = activity.getResources();
        messageRes = getArguments().getInt("message");
        String mesg = res.getString(messageRes);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(mesg).setPositiveButton(res.getString(R.string.yes), new YesListener(this)).
                setNegativeButton(res.getString(R.string.no), new NoListener(this));
        return builder.create();
    }

    @Override
    public void onDetach() {
        observer = null;
        super.onDetach();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel counts as a no; observer is set only while attached, because onDetach clears
        // it.
        observer.onAnswer(false);
    }
}
