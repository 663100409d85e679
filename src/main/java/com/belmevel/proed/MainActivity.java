/*
 * Runs the start screen: a strip of thumbnails plus camera and gallery buttons, each leading to
 * EditActivity once the chosen image has been copied to the internal original.jpg path. Storage
 * permission gates both buttons and the thumbnail load; onResume requests it once, and the result
 * either loads thumbnails or shows the permission message. Otherwise onResume runs one of three
 * steps: the consent dialog, a rating prompt when the session count is a multiple of 30, or a
 * ready interstitial. The gyroscope listener is registered in onResume and removed in onPause, and
 * onPause also cancels the load timeout and empties the thumbnail cache.
 */
package com.belmevel.proed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, RateDialogObserver, ConsentObserver {
    /**
     * Value returned by prefs.incrementSession in onStart.
     */
    int launchCount;
    boolean ratingRequested;
    String cameraPath;
    String originalPath;
    GridAdapter gridAdapter;
    SensorManager sensorManager;
    Sensor gyroscope;
    Handler uiHandler;
    boolean opening;
    /**
     * True between onPause and the next onResume.
     */
    boolean paused;
    Matrix logoMatrix = new Matrix();
    RecyclerView gridView;
    DisplayMetrics displayMetrics;
    ImageView logoView;
    Button photosButton;
    Button cameraButton;
    RecyclerView.LayoutManager layoutManager;
    ScheduledExecutorService timeoutExecutor;
    SensorEventListener sensorListener = new OrientationListener(this);
    /**
     * Set by the first button click without permission, so later clicks show a prompt instead of
     * asking again.
     */
    boolean storageAsked;
    /**
     * Limits onResume to one permission request per activity instance.
     */
    boolean permissionRequested;
    BitmapCache thumbCache;

    // Shifts the logo against the device tilt, with axes swapped by orientation.
    void updateLogoTilt(float tiltX, float tiltY) {
        // Landscape takes the horizontal offset from tiltX, portrait from tiltY, both negated.
        float offsetX;
        if (this.isLandscape()) {
            offsetX = -tiltX;
        } else {
            offsetX = -tiltY;
        }

        offsetX = FileUtil.clamp(offsetX, -1.0F, 1.0F);
        // Landscape uses tiltY as it is, portrait uses -tiltX.
        float offsetY;
        if (this.isLandscape()) {
            offsetY = tiltY;
        } else {
            offsetY = -tiltX;
        }

        offsetY = FileUtil.clamp(offsetY, -1.0F, 1.0F);
        // Integer arithmetic before the cast: 480 dpi gives 48000 / 320 = 150 pixels, 200 dpi
        // gives 62 because 62.5 is truncated.
        float range = (float) (this.displayMetrics.densityDpi * 100 / 320);
        this.logoMatrix.reset();
        // Offsets between -1 and 1 give translations from -2 * range to 0, so at 480 dpi the logo
        // moves between -300 and 0 pixels on each axis.
        this.logoMatrix.postTranslate(range * (offsetX - 1.0F), range * (offsetY - 1.0F));
        this.logoView.setImageMatrix(this.logoMatrix);
    }

    @Override
    public void onConsentChoice(int choice) {
        // Choice 1 stores consent and loads an ad, 2 closes the activity, 3 opens the privacy page
        // and leaves consent unset, so onResume asks again.
        if (choice == 1) {
            this.prefs.setConsent(true);
            this.requestAd();
        } else if (choice == 2) {
            this.finish();
        } else if (choice == 3) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.getResources().getString(R.string.url_privacy))));
        }

    }

    void showGridMessage(int message) {
        TextView messageView = (TextView) this.findViewById(R.id.message);
        // Codes 1, 2 and 3 show the empty, error and permission texts; any other code hides the
        // view and clears its text.
        if (message == 1) {
            messageView.setText(this.getResources().getString(R.string.msg_grid_empty));
            messageView.setVisibility(View.VISIBLE);
        } else if (message == 2) {
            messageView.setText(this.getResources().getString(R.string.msg_grid_error));
            messageView.setVisibility(View.VISIBLE);
        } else if (message == 3) {
            messageView.setText(this.getResources().getString(R.string.msg_grid_perm));
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
            messageView.setText("");
        }

    }

    @Override
    void onDialogDismissed(String tag) {
        super.onDialogDismissed(tag);
    }

    boolean loadImage(int imageId) {
        String path = FileStore.getDataPath(this, imageId);
        File file;
        // A null or empty data path leaves file null and falls through to the error report.
        if (path != null && path.length() > 0) {
            file = new File(path);
        } else {
            file = null;
        }

        if (file != null && file.canRead()) {
            // Returns true only when the copy to originalPath succeeds and EditActivity has been
            // started.
            if (FileUtil.copyFile(file, new File(this.originalPath))) {
                this.startActivity(new Intent(this, EditActivity.class));
                return true;
            }
        }

        this.showInfo(R.string.msg_err_file_read);
        this.trackError("FILE_READ_ID");
        return false;
    }

    @Override
    public void onRateChoice(int choice) {
        // Only choices 1 and 3 mark rating done; after choice 2 a later session whose count is a
        // multiple of 30 prompts again.
        if (choice == 1) {
            this.prefs.setRatingDone(true);
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.getResources().getString(R.string.market_url))));
            this.trackButton("rate_yes");
        } else if (choice == 2) {
            this.trackButton("rate_no");
        } else if (choice == 3) {
            this.prefs.setRatingDone(true);
            this.trackButton("rate_never");
        }

    }

    void requestAd() {
        this.loadInterstitialAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 3 comes from launchCamera and 2 from launchPicker.
            if (requestCode == 3) {
                // The capture is copied to a new photo path and passed to FileUtil.scanFile, then
                // moved to originalPath; only the move's result decides whether editing starts.
                String photoPath = FileUtil.newPhotoPath(this);
                FileUtil.copyFile(new File(this.cameraPath), new File(photoPath));
                FileUtil.scanFile(this, photoPath);
                if (FileUtil.moveFile(new File(this.cameraPath), new File(this.originalPath))) {
                    this.startActivity(new Intent(this, EditActivity.class));
                } else {
                    this.showInfo(R.string.msg_err_file_read);
                    this.trackError("FILE_READ_CAM");
                }
            } else if (requestCode == 2) {
                Uri uri = data == null ? null : data.getData();
                ParcelFileDescriptor descriptor = null;
                FileInputStream stream = null;
                boolean copied;
                // Any exception while opening the URI or copying ends with copied false.
                try {
                    descriptor = this.getContentResolver().openFileDescriptor(uri, "r");
                    stream = new FileInputStream(descriptor.getFileDescriptor());
                    copied = FileUtil.streamToFile(this, stream, new File(this.originalPath));
                } catch (Exception e) {
                    Log.e("MainActivity", "Photos: get content", e);
                    copied = false;
                }

                // Both handles are closed whether or not the copy worked; a failing descriptor
                // close is ignored.
                FileUtil.closeStreams(stream, null);
                if (descriptor != null) {
                    try {
                        descriptor.close();
                    } catch (Exception e) {
                    }
                }

                if (copied) {
                    this.startActivity(new Intent(this, EditActivity.class));
                } else {
                    Log.e("MainActivity", String.format("Photos: cannot read %s", uri));
                    this.showInfo(R.string.msg_err_file_read);
                    this.trackError("FILE_READ_PHOTOS");
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Without storage permission neither button acts: the first click requests it with code 1,
        // matching onRequestPermissionsResult, and later clicks show the dlgPermStorage prompt.
        if (!this.hasStoragePermission()) {
            if (!this.storageAsked) {
                this.storageAsked = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                this.showTaggedPrompt("dlgPermStorage", R.string.msg_err_storage_perm);
            }
        } else if (view == this.cameraButton) {
            this.launchCamera();
            this.trackButton("camera");
        } else if (view == this.photosButton) {
            this.launchPicker();
            this.trackButton("photos");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        // cameraPath receives camera captures; originalPath is where each chosen image is copied
        // before editing.
        this.cameraPath = FileUtil.externalFilePath(this, "Camera.jpg");
        this.originalPath = FileUtil.internalFilePath(this, "original.jpg");
        this.uiHandler = new Handler();
        this.displayMetrics = this.getResources().getDisplayMetrics();
        this.logoView = (ImageView) this.findViewById(R.id.logo);
        // Places the logo at its zero-tilt position before any sensor data arrives.
        this.updateLogoTilt(0.0F, 0.0F);
        this.sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // Null on devices without a gyroscope; onPause and onResume check this before touching the
        // listener.
        this.gyroscope = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        this.photosButton = this.bindButton(R.id.photos, this);
        this.cameraButton = this.bindButton(R.id.camera, this);
        this.gridView = (RecyclerView) this.findViewById(R.id.grid);
        this.gridView.addOnItemTouchListener(new GridItemListener(this, new GridScrollListener(this)));
        int cellSize = Math.round(this.getResources().getDimension(R.dimen.main_grid_cell_dim));
        // Portrait lays thumbnails out in a horizontal row; landscape uses a vertical column in
        // reverse order.
        this.layoutManager = new LinearLayoutManager(this, this.isLandscape() ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false);
        if (this.isLandscape()) {
            ((LinearLayoutManager) this.layoutManager).setReverseLayout(true);
        }

        this.thumbCache = new BitmapCache(30);
        this.gridAdapter = new GridAdapter(this, cellSize, this.thumbCache);
        this.gridView.setLayoutManager(this.layoutManager);
        this.gridView.setAdapter(this.gridAdapter);
        this.gridView.setHasFixedSize(true);
        // Without stored consent the ad waits for the consent flow in onResume.
        if (this.prefs.hasConsent()) {
            this.requestAd();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume shows the consent dialog again while consent is missing and the device is
        // online.
        this.dismissDialog("dlgConsent");
        if (this.gyroscope != null) {
            this.sensorManager.unregisterListener(this.sensorListener);
        }

        this.paused = true;
        this.cancelTimeout();
        // Emptied while paused; onResume reloads thumbnails when permission is held.
        this.thumbCache.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as from a cancelled request, takes the denial branch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                this.loadThumbnails();
                this.trackButton("grant_storage");
            }
        } else if (requestCode == 1) {
            this.showGridMessage(3);
            this.trackButton("deny_storage");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        this.opening = false;
        this.paused = false;
        if (this.gyroscope != null) {
            this.sensorManager.registerListener(this.sensorListener, this.gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
        }

        // The early return after requesting skips consent, rating and ads in this pass; they run
        // on a later onResume.
        if (this.hasStoragePermission()) {
            this.loadThumbnails();
        } else if (!this.permissionRequested) {
            this.permissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }

        if (!this.prefs.hasConsent()) {
            // Offline, consent is recorded as given without the dialog and an ad is requested.
            if (ConnectivityCheck.isConnected(this)) {
                ConsentDialog.showConsent(this);
            } else {
                this.prefs.setConsent(true);
                this.requestAd();
            }
        } else if (!this.ratingRequested && !this.prefs.isRatingDone() && this.launchCount % 30 == 0) {
            this.ratingRequested = true;
            RateDialog.show(this);
        } else {
            this.showInterstitialIfReady();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        this.launchCount = this.prefs.incrementSession();
    }

    void loadThumbnails() {
        // Drops any pending timeout before a new LoadTask starts.
        this.cancelTimeout();
        (new LoadTask(this)).execute();
    }

    boolean isLandscape() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    void launchCamera() {
        // The camera writes its result to cameraPath through EXTRA_OUTPUT; nothing is launched
        // when that path is null.
        if (this.cameraPath != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.cameraPath)));
            this.startActivityForResult(intent, 3);
        }

    }

    void launchPicker() {
        this.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
    }

    void scheduleTimeout() {
        // Each call replaces the executor, so at most one TimeoutTask is pending; it runs after 30
        // seconds unless cancelTimeout comes first.
        this.cancelTimeout();
        this.timeoutExecutor = Executors.newScheduledThreadPool(1);
        this.timeoutExecutor.schedule(new TimeoutTask(this), 30L, TimeUnit.SECONDS);
    }

    void cancelTimeout() {
        if (this.timeoutExecutor != null) {
            // shutdownNow drops the still-scheduled TimeoutTask, so it never runs.
            this.timeoutExecutor.shutdownNow();
            this.timeoutExecutor = null;
        }

    }

    boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
