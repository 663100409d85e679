/*
 * Supplies shared behavior for the app's activities: binding buttons, an interstitial ad whose
 * display is gated by the PromptState instance, message dialogs that can be found again by
 * fragment tag, and event tracking through an analytics Tracker. The tracker and prefs are fetched
 * in onCreate, so tracking calls must come after it. Showing an ad takes two steps:
 * showInterstitialIfReady starts a load when no ad exists and shows a loaded ad on a later call.
 * After showing, it stays disabled until enableInterstitial is called.
 */
package com.belmevel.proed;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Base activity with ads, analytics and dialog helpers.
 */
public class BaseActivity extends android.support.v7.app.AppCompatActivity {
    Tracker tracker;
    UserPrefs prefs;
    /**
     * One listener, built with this activity, is attached to every interstitial that
     * loadInterstitialAd creates.
     */
    AdListener adListener = new InterstitialListener(this);
    /**
     * Null until a load starts, and set back to null when a load throws, so the next
     * showInterstitialIfReady call retries the load.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;

    /**
     * The listener is attached only when it is non-null, and the button is returned either way so
     * callers can keep it.
     */
    Button bindButton(int viewid, View.OnClickListener listener) {
        Button button = (Button) findViewById(viewid);
        if (listener != null) {
            button.setOnClickListener(listener);
        }
        return button;
    }

    // Ads

    private AdRequest.Builder buildAdRequest() {
        // Marks the emulator and a fixed set of device IDs as test devices on each request built
        // here.
        return new AdRequest.Builder().
                addTestDevice(AdRequest.DEVICE_ID_EMULATOR).
                addTestDevice("2375D2062EBBA62DD86269346496A95E").
                addTestDevice("C33C0382A836A6B98160BE2122D8B57D").
                addTestDevice("048FD55AA5A13BAFECBAE33DB3531A07").
                addTestDevice("2ECA1615446458DE4AC6E09C0D6CB38F").
                addTestDevice("974BF5B945987E0D34E0122D67C9BDAD").
                addTestDevice("AC7B959B29CB9F91EAE13D3B46E1071B").
                addTestDevice("0A9955540EAD8697E9B8CB641DBBEC69").
                addTestDevice("CC349F722BEAC06192B8066F5EA911F0");
    }

    public void loadInterstitialAd() {
        // Nothing is loaded when PromptState reports no valid clock or when the ad unit string
        // resource is empty.
        if (PromptState.getInstance().hasValidClock() && getResources().getString(R.string.ad_i).length() != 0) {
            try {
                interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.ad_i));
                interstitialAd.setAdListener(adListener);
                AdRequest.Builder builder = buildAdRequest();
                interstitialAd.loadAd(builder.build());
            } catch (Exception e) {
                Log.e("BaseActivity", "Cannot load interstitial", e);
                trackError("load_interstitial");
                interstitialAd = null;
            }
        }
    }

    public void enableInterstitial() {
        PromptState.getInstance().setEnabled(true);
    }

    public boolean showInterstitialIfReady() {
        boolean isShowing = false;
        // All three PromptState checks must pass, or this returns false without touching the ad.
        if (PromptState.getInstance().hasValidClock() && PromptState.getInstance().isEnabled() &&
                PromptState.getInstance().isExpired()) {
            if (interstitialAd == null) {
                // The first call only starts loading and returns false; an ad that exists but has
                // not finished loading also gives false.
                loadInterstitialAd();
            } else if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                // Recording the show time and disabling the prompt keep later calls from showing
                // again until enableInterstitial runs.
                PromptState.getInstance().setLastTimeMillis(System.currentTimeMillis());
                PromptState.getInstance().setEnabled(false);
                isShowing = true;
            }
        }
        return isShowing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tracker is assigned here, and trackEvent depends on it, so tracking must not happen
        // before onCreate.
        prefs = UserPrefs.getInstance();
        tracker = EditApplication.getInstance().getTracker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {

        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    void showInfo(int mesgId) {
        MessageDialog.newInstance(getString(mesgId)).show(getFragmentManager(), "");
    }

    void showTaggedMessage(String tag, int mesgId) {
        MessageDialog.newInstance(getString(mesgId)).show(getFragmentManager(), tag);
    }

    void showTaggedPrompt(String tag, int mesgId) {
        MessageDialog.newInstance(getString(mesgId), 1).
                show(getFragmentManager(), tag);
    }

    public void dismissDialog(String tag) {
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            // A tag held by a fragment that is not a DialogFragment throws ClassCastException; an
            // unknown tag is ignored.
            DialogFragment dlg = (DialogFragment) fragment;
            dlg.dismiss();
        }
    }

    void onDialogDismissed(String tag) {
    }

    protected void trackButton(String msg) {
        trackEvent("button", msg);
    }

    protected void trackError(String msg) {
        trackEvent("error", msg);
    }

    protected void trackGlRenderer() {
        GlRenderer renderer = GlRenderer.getInstance();
        if (renderer.hasInfo && !renderer.infoTracked) {
            // The flag lives on the shared renderer instance, so later calls from any activity
            // skip sending while it stays true.
            renderer.infoTracked = true;
            trackEvent("gl", renderer.getInfo());
        }
    }

    public void trackEvent(String category, String action) {
        // The category is always "ui": the category argument is sent as the event action and the
        // action argument as its label.
        tracker.send(new HitBuilders.EventBuilder().
                setCategory("ui").
                setAction(category).
                setLabel(action).
                build());
    }

}
