/*
 * Exercises MainActivity end to end under Robolectric, against the media rows that registerMedia
 * fills and the JPEG files that writeJpeg creates. The photo strip's order, size, empty and error
 * messages, and taps are checked first. Then come the storage-permission sequence, the
 * photo-picker and camera flows that copy an image to originalPath before EditActivity starts, the
 * consent and rating dialogs driven by UserPrefs, and the gyroscope-driven logo matrix. Most tests
 * call grantStorage before start(), because the strip and the flows need storage access.
 */
package com.belmevel.proed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * Each call builds a new activity instance. Clearing the started-activity queue after idling
     * drops whatever launch and resume started, so a test's next getNextStartedActivity sees only
     * what its own actions caused.
     */
    MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * Returns null when the message view is hidden rather than reporting stale text, so assertNull
     * means no message is visible.
     */
    String message(MainActivity activity) {
        TextView view = activity.findViewById(R.id.message);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /**
     * Sends a down and an up at the same point 50 ms apart, so the gesture lands on the child
     * under (x, y) as a click.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void stripListsPhotosNewestFirstAndOpensTheTappedOne() throws Exception {
        grantStorage();
        MediaProvider media = registerMedia();
        File older = writeJpeg(new File(app.getCacheDir(), "older.jpg"), 32, 24);
        File newer = writeJpeg(new File(app.getCacheDir(), "newer.jpg"), 24, 32);
        media.add(1, older.getPath(), 32, 24);
        media.add(2, newer.getPath(), 24, 32);
        MainActivity activity = start();
        assertEquals(2, activity.gridAdapter.getItemCount());
        // The row added second, with id 2, must come first, even though it was added after id 1.
        assertEquals(2, activity.gridAdapter.items.get(0).id);
        assertNull(message(activity));

        View first = activity.gridView.getChildAt(0);
        // Tapping 2 px inside the first child's corner hits that child and not its neighbour or
        // the padding.
        tap(activity.gridView, first.getLeft() + 2, first.getTop() + 2);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        // The editor does not receive the media file itself: a copy of the newer photo's bytes is
        // placed at originalPath.
        assertArrayEquals(Files.readAllBytes(newer.toPath()), Files.readAllBytes(new File(activity.originalPath).toPath()));
    }

    @Test
    public void stripStandsAsHighAsTheScreenInLandscape() throws Exception {
        grantStorage();
        MediaProvider media = registerMedia();
        for (int i = 1; i <= 8; ++i) {
            media.add(i, writeJpeg(new File(app.getCacheDir(), i + ".jpg"), 32, 24).getPath(), 32, 24);
        }
        // In the default portrait setup, only 4 of the 8 photos get child views, which shows the
        // strip is not laid out for all rows at once.
        assertEquals(4, start().gridView.getChildCount());

        // The qualifier applies to activities built from here on, so the next start() lays out in
        // landscape.
        RuntimeEnvironment.setQualifiers("land");
        MainActivity activity = start();
        // In landscape, the strip's height must equal the content view's height, and more children
        // than in a narrow strip fit.
        assertEquals(activity.findViewById(android.R.id.content).getHeight(), activity.gridView.getHeight());
        assertTrue(activity.gridView.getChildCount() > 2);
    }

    @Test
    public void stripMessagesForNoPhotosFailedQueryAndDeniedStorage() {
        grantStorage();
        MediaProvider media = registerMedia();
        MainActivity activity = start();
        assertEquals(app.getString(R.string.msg_grid_empty), message(activity));

        // A failing provider must switch the message from empty to error once the strip is
        // reloaded and the looper has run.
        media.failing = true;
        activity.loadThumbnails();
        idle();
        assertEquals(app.getString(R.string.msg_grid_error), message(activity));

        // Denying at the shadow level as well keeps later permission checks consistent with the
        // denied callback below.
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        assertEquals(app.getString(R.string.msg_grid_perm), message(activity));
    }

    @Test
    public void rowsWithoutASizeAreSkipped() {
        // No grantStorage or start() is needed: queryImages is static and only reads the provider.
        MediaProvider media = registerMedia();
        media.add(1, "/sdcard/a.jpg", 10, 20);
        media.add(2, "/sdcard/b.jpg", null, 20);
        assertEquals(Arrays.asList(1), Arrays.asList(FileStore.queryImages(app).stream().map(i -> i.id).toArray()));
        // The aspect ratio is width over height: 10 / 20 gives 0.5.
        assertEquals(0.5f, FileStore.queryImages(app).get(0).aspectRatio, 0.001f);
    }

    @Test
    public void unreadablePhotoShowsAMessage() {
        grantStorage();
        MediaProvider media = registerMedia();
        media.add(5, new File(app.getCacheDir(), "missing.jpg").getPath(), 10, 10);
        MainActivity activity = start();
        // loadImage reports failure at once, but the dialog is posted, so it can only be checked
        // after idle().
        assertFalse(activity.loadImage(5));
        idle();
        assertEquals(app.getString(R.string.msg_err_file_read), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storageIsAskedOnResumeThenOnTheButtonThenByPrompt() {
        MainActivity activity = start();
        // Resuming the activity without a grant already triggers one permission request.
        Object onResume = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(onResume);

        activity.photosButton.performClick();
        Object onButton = shadowOf(activity).getLastRequestedPermission();
        // The photos button must make a request of its own, which is seen as a different request
        // object.
        assertNotSame(onResume, onButton);

        activity.cameraButton.performClick();
        idle();
        // The camera button must not request again. The same object remains the last request, and
        // a prompt explains the need instead.
        assertSame(onButton, shadowOf(activity).getLastRequestedPermission());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.msg_err_storage_perm), shadowOf(prompt).getMessage());
        shadowOf(activity).clearNextStartedActivities();
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The neutral button opens this app's details page in system settings, addressed by the
        // package URI.
        assertEquals("package:com.belmevel.proed", settings.getData().toString());
    }

    @Test
    public void photosButtonCopiesThePickedPhotoAndOpensTheEditor() throws Exception {
        grantStorage();
        MainActivity activity = start();
        activity.photosButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).clearNextStartedActivities();

        File picked = writeJpeg(new File(app.getCacheDir(), "picked.jpg"), 20, 10);
        // The picker's result intent carries the chosen file as its data URI; the copy and the
        // editor launch finish without idling.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(EditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(activity.originalPath).toPath()));

        // A second result that points at a file which does not exist must start nothing and show
        // the read error, which needs idle() because the dialog is posted.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/nonexistent.jpg"))));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.msg_err_file_read), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void cameraCaptureIsKeptInPicturesAndOpensTheEditor() throws Exception {
        grantStorage();
        registerMedia();
        MainActivity activity = start();
        activity.cameraButton.performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(activity).clearNextStartedActivities();
        // Stands in for the camera app by writing a JPEG at the path the activity handed out. The
        // capture result below therefore carries no data, and the image is read from cameraPath.
        byte[] photo = Files.readAllBytes(writeJpeg(new File(activity.cameraPath), 30, 20).toPath());

        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(EditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertArrayEquals(photo, Files.readAllBytes(new File(activity.originalPath).toPath()));
        // After the capture is handled, the file at cameraPath is gone and exactly one copy with
        // the same bytes sits in the pictures directory.
        assertFalse(new File(activity.cameraPath).exists());
        File[] kept = new File(FileUtil.pictureDir(app)).listFiles();
        assertEquals(1, kept.length);
        assertArrayEquals(photo, Files.readAllBytes(kept[0].toPath()));
    }

    @Test
    public void consentYesStoresItAndRequestsAnAd() {
        grantStorage();
        PromptState.getInstance().setEnabled(false);
        MainActivity activity = start();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.msg_consent), shadowOf(consent).getMessage());
        // Clears the log so the check below sees only what the consent choice produced.
        ShadowLog.clear();
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.prefs.hasConsent());
        // The positive choice must trigger an ad load. InterstitialAd.loadAd logs "no fill" under
        // the tag Ads and reports a failed load, and the test expects interstitialAd to be null
        // afterwards.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.contains("no fill")));
        assertNull(activity.interstitialAd);
    }

    @Test
    public void consentNoClosesAndMoreOpensThePrivacyPage() {
        grantStorage();
        MainActivity activity = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // The neutral button of the consent dialog opens the privacy URL without closing the
        // screen.
        assertEquals(app.getString(R.string.url_privacy), shadowOf(activity).getNextStartedActivity().getDataString());
        // The choice value 2 must finish the activity and leave consent unset.
        activity.onConsentChoice(2);
        assertTrue(activity.isFinishing());
        assertFalse(activity.prefs.hasConsent());
    }

    @Test
    public void offlineConsentIsAssumed() {
        grantStorage();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, start() must record consent by itself and show no consent
        // dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertTrue(activity.prefs.hasConsent());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateDialogComesOnEveryThirtiethLaunchUntilRated() {
        grantStorage();
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.setConsent(true);
        // If each start() counts as one session, these 28 increments make the first launch below
        // session 29 and the second launch session 30.
        for (int i = 0; i < 28; ++i) {
            prefs.incrementSession();
        }
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        MainActivity activity = start();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(String.format(app.getString(R.string.msg_rate_fmt), app.getString(R.string.app_name)), shadowOf(rate).getMessage());
        // The positive choice opens the market URL and marks rating as done.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.market_url), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(prefs.isRatingDone());

        // Another 29 increments plus the next start() would reach session 60, another multiple of
        // 30, yet no dialog may appear once rating is done.
        for (int i = 0; i < 29; ++i) {
            prefs.incrementSession();
        }
        // Without the reset, the dialog from the earlier launch would still be the latest one and
        // make the assertNull fail.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateNotNowKeepsAskingAndNeverStops() {
        MainActivity activity = start();
        // The choice value 2 leaves rating not done; 3 marks it done. Neither starts an activity.
        activity.onRateChoice(2);
        assertFalse(activity.prefs.isRatingDone());
        activity.onRateChoice(3);
        assertTrue(activity.prefs.isRatingDone());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logoShiftsWithTheGyroscope() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // The sensor must be registered before start(), so the activity finds a gyroscope to
        // listen to.
        shadowOf(sensors).addSensor(gyroscope);
        MainActivity activity = start();
        // Copies the matrix, because the activity may change its logoMatrix object in place.
        android.graphics.Matrix before = new android.graphics.Matrix(activity.logoMatrix);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(new float[]{2f, 1f, 0f}).build());
        assertNotEquals(before, activity.logoMatrix);
    }
}
