/*
 * Forwards a click on its dialog button to the ConsentDialog's observer as consent choice 1.
 */
package com.belmevel.proed;

import android.content.DialogInterface;

class ConsentYesListener implements DialogInterface.OnClickListener {
    final ConsentDialog dialog;

    ConsentYesListener(ConsentDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dlgi, int which) {
        dialog.observer.onConsentChoice(1);
    }
}
