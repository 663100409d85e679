/*
 * Shows a three-button consent prompt in a dialog fragment and reports the user's choice to the
 * host activity as an int code. onAttach requires the host to implement ConsentObserver and stores
 * it in the shared observer field. onDetach clears that field. The button listeners and the cancel
 * handler all reach the host through that field, so they only work while the fragment is attached.
 */
package com.belmevel.proed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;

public class ConsentDialog extends DialogFragment {
    /**
     * Package-private so the button listener classes can call back through it; null before
     * onAttach and after onDetach.
     */
    ConsentObserver observer;

    /**
     * Shows the dialog with the tag dlgConsent, which the fragment manager can use to look it up
     * later.
     */
    public static void showConsent(BaseActivity activity) {
        ConsentDialog dlg = new ConsentDialog();
        dlg.show(activity.getFragmentManager(), "dlgConsent");
    }

    // Initialization

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when the fragment is attached, instead of on the first click, if the host cannot
        // take the result.
        if (activity instanceof ConsentObserver) {
            observer = (ConsentObserver) activity;
        } else {
            throw new ClassCastException("Activity must implement ConsentDialog.Observer");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        Resources res = activity.getResources();
        String mesg = res.getString(R.string.msg_consent);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Each button gets its own listener holding this fragment, so the observer is read when
        // the button is clicked, not when the dialog is built.
        builder.setMessage(mesg).
                setPositiveButton(res.getString(R.string.but_consent_yes), new ConsentYesListener(this)).
                setNeutralButton(res.getString(R.string.but_consent_more), new ConsentMoreListener(this)).
                setNegativeButton(res.getString(R.string.but_consent_no), new ConsentNoListener(this));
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
        // Cancelling without pressing a button, such as with the back key, reports code 2.
        observer.onConsentChoice(2);
    }
}
