/*
 * Checks that the main screen asks for interstitial ads no more often than every three minutes,
 * and that screen starts and button taps reach analytics. Both checks read Robolectric's captured
 * log lines tagged Ads and Analytics.
 */
package com.belmevel.proed;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdsAndAnalyticsTest extends AppTestCase {

    static long adRequests() {
        // Counts Ads log lines containing "no fill", used here as the number of ad loads that ran.
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.contains("no fill")).count();
    }

    @Test
    public void interstitialIsRequestedAtMostEveryThreeMinutes() {
        grantStorage();
        UserPrefs.getInstance().setConsent(true);
        PromptState prompt = PromptState.getInstance();
        prompt.setEnabled(true);
        // Exactly 180000 ms, three minutes, ago, so the prompt is due when the activity sets up.
        prompt.setLastTimeMillis(System.currentTimeMillis() - 180000L);
        ShadowLog.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup leads to two loads; neither fills, so no interstitial is kept.
        assertEquals(2, adRequests());
        assertNull(activity.interstitialAd);

        // 170000 ms is ten seconds short of three minutes, so the prompt is not expired and no
        // load may start.
        prompt.setLastTimeMillis(System.currentTimeMillis() - 170000L);
        assertFalse(prompt.isExpired());
        ShadowLog.clear();
        assertFalse(activity.showInterstitialIfReady());
        assertEquals(0, adRequests());
    }

    @Test
    public void screensAndButtonsLogAnalyticsHits() {
        ShadowLog.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.trackButton("photos");
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("start MainActivity")));
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(
                log -> log.msg.contains("action=button") && log.msg.contains("label=photos")));
    }
}
