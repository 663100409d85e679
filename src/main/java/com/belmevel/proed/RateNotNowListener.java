/*
 * When its button is clicked, sends rating choice code 2 to the rate dialog's observer.
 */
package com.belmevel.proed;

import android.content.DialogInterface;

class RateNotNowListener implements DialogInterface.OnClickListener {
    final RateDialog dialog;

    RateNotNowListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dlgi, int which) {
        // The observer is read on click, so the dialog must still be attached.
        dialog.observer.onRateChoice(2);
    }
}
