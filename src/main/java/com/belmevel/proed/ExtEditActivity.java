/*
 * Takes an image URI from the launching intent and copies its contents to an internal file. It
 * then asks for write storage permission and opens the editor. The needsPermission and fileReady
 * flags carry state from onCreate to onResume and the permission result. The activity finishes
 * when no URI is given, when the error dialog is dismissed after a failed copy, when permission is
 * denied, or when it resumes after the editor was started.
 */
package com.belmevel.proed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

public class ExtEditActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    String imagePath;//拷贝到internalFile的original.jpg
    boolean needsPermission;
    boolean fileReady;

    @Override
    void onDialogDismissed(String tag) {
        // Only the open-error dialog closes the activity; other tags leave it open.
        if (tag == "dlgErrOpen") finish();
    }

    void startEditor() {
        // Cleared so that the next onResume, when the user returns from the editor, takes the
        // fileReady branch and finishes.
        needsPermission = false;
        Intent intent = new Intent(ExtEditActivity.this, EditActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ext_edit);

        // A fixed name, so each new image overwrites the previous copy.
        imagePath = FileUtil.internalFilePath(this, "original.jpg");
        Intent intent = getIntent();
        Uri uri = intent.getData(); //图片URI
        if (uri == null) {
            finish();
            return;
        }
        ParcelFileDescriptor parcelFileDescriptor = null;
        FileInputStream inputStream = null;
        //通过ContentResolver打开调用方提供的图片，并拷贝到imagePath
        boolean success;

        try {
            // Any failure while opening or copying is logged and counted as a failed copy instead
            // of crashing.
            parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
            inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());//读取文件描述字节到inputStream
            success = FileUtil.streamToFile(this, inputStream, new File(imagePath));
        } catch (Exception e) {
            Log.e("ExtEditActivity", "Cannot open", e);
            success = false;
        }

        FileUtil.closeStreams(inputStream, null);

        if (parcelFileDescriptor != null) {
            try {
                parcelFileDescriptor.close();
            } catch (Exception e) {
            }
        }

        // On failure both flags stay false, so onResume does nothing and the activity waits for
        // the dialog to be dismissed.
        if (!success) {
            Log.e("ExtEditActivity", String.format("Cannot open %s", uri.toString()));
            showTaggedMessage("dlgErrOpen", R.string.msg_err_file_open);
            trackError("FILE_READ_OPEN");
        } else {
            fileReady = true;
            needsPermission = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only one permission was requested, so only the first result is checked; an empty array,
        // as on a cancelled request, counts as denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startEditor();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With the permission already granted, the editor starts at once, and returning from it
        // resumes with fileReady true, which finishes this activity.
        if (needsPermission) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ExtEditActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            } else {
                startEditor();
            }
        } else if (fileReady) {
            finish();
        }
    }
}
