/*
 * Callback for hosts of RateDialog, which receive the rating choice as an int.
 */
package com.belmevel.proed;

public interface RateDialogObserver {
    /**
     * The listeners send 1, 2 or 3.
     */
    void onRateChoice(int choice);
}
