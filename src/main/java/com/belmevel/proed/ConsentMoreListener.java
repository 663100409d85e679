/*
 * Handles the consent dialog's neutral button by reporting code 3 to the dialog's observer.
 */
package com.belmevel.proed;

import android.content.DialogInterface;

class ConsentMoreListener implements DialogInterface.OnClickListener {
    final ConsentDialog dialog;

    ConsentMoreListener(ConsentDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dlgi, int which) {
        // The observer is read on click, so the dialog must still be attached.
        dialog.observer.onConsentChoice(3);
    }
}
