/*
 * Passes a press of a message dialog's positive button on to the activity, naming the dialog by
 * its fragment tag.
 */
package com.belmevel.proed;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final MessageDialog dialog;
    final BaseActivity activity;

    DismissListener(MessageDialog dialog, BaseActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // The tag is the one given when the fragment was shown, so callers use distinct tags to
        // tell dialogs apart.
        activity.onDialogDismissed(dialog.getTag());
    }
}
