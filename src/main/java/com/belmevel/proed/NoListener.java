/*
 * When its button is clicked, passes false to the yes/no dialog's observer as the answer.
 */
package com.belmevel.proed;

import android.content.DialogInterface;

class NoListener implements DialogInterface.OnClickListener {
    final YesNoDialog dialog;

    NoListener(YesNoDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dlgi, int which) {
        // The observer is read on click, so the dialog must still be attached.
        dialog.observer.onAnswer(false);
    }
}
