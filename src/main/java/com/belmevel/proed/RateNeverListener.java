/*
 * When its button is clicked, sends rating choice code 3 to the rate dialog's observer.
 */
package com.belmevel.proed;

import android.content.DialogInterface;

class RateNeverListener implements DialogInterface.OnClickListener {
    final RateDialog dialog;

    RateNeverListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dlgi, int which) {
        // The observer is read on click, so the dialog must still be attached.
        dialog.observer.onRateChoice(3);
    }
}
