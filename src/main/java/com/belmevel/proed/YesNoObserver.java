/*
 * Receives the answer from YesNoDialog; a cancelled dialog reports false.
 */
package com.belmevel.proed;

public interface YesNoObserver {
    void onAnswer(boolean yes);
}
