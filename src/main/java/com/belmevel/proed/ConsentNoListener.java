/*
 * Forwards a click on its dialog button to the ConsentDialog's observer as consent choice 2.
 */
package com.belmevel.proed;

import android.content.DialogInterface;

class ConsentNoListener implements DialogInterface.OnClickListener {
    final ConsentDialog dialog;

    ConsentNoListener(ConsentDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dlgi, int which) {
        dialog.observer.onConsentChoice(2);
    }
}
