/*
 * Keeps a cycle of full-screen ads going for an activity. Closing an ad asks the activity to load
 * the next one. A failed load sets the activity's interstitialAd field to null. The remaining ad
 * callbacks do nothing.
 */
package com.belmevel.proed;

import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener {
    final BaseActivity activity;

    InterstitialListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onAdClosed() {
        activity.loadInterstitialAd();
    }

    public void onAdFailedToLoad(int errorCode) {
        activity.interstitialAd = null;
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
