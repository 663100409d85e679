/*
 * Callback for hosts of ConsentDialog, which receive the consent choice as an int.
 */
package com.belmevel.proed;

public interface ConsentObserver {
    /**
     * Code 3 comes from the neutral button and code 2 from cancelling.
     */
    void onConsentChoice(int choice);
}
