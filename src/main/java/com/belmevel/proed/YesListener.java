/*
 * When its button is clicked, passes true to the yes/no dialog's observer as the answer.
 */
package com.belmevel.proed;

import android.content.DialogInterface;

class YesListener implements DialogInterface.OnClickListener {
    final YesNoDialog dialog;

    YesListener(YesNoDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dlgi, int which) {
        // The observer is read on click, so the dialog must still be attached.
        dialog.observer.onAnswer(true);
    }
}
