/*
 * Drives ExtEditActivity with an ACTION_EDIT intent that carries a file URI, and checks its three
 * outcomes. With storage granted, the shared image is copied byte for byte to imagePath and
 * EditActivity starts. Without it, a permission request comes first, and the answer decides
 * between starting the editor and finishing. A file that cannot be read raises an error dialog,
 * and the activity finishes only once that dialog is dismissed.
 */
package com.belmevel.proed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExtEditActivityTest extends AppTestCase {

    /**
     * Runs the activity through create, start and resume, then idles the looper so posted work
     * such as the copy is done before the caller asserts.
     */
    ExtEditActivity open(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_EDIT).setDataAndType(uri, "image/jpeg");
        ExtEditActivity activity = Robolectric.buildActivity(ExtEditActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void editIntentCopiesTheImageAndOpensTheEditor() throws Exception {
        grantStorage();
        File image = writeJpeg(new File(app.getCacheDir(), "shared.jpg"), 40, 30);
        ExtEditActivity activity = open(Uri.fromFile(image));
        assertEquals(EditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(activity.imagePath).toPath()));
    }

    @Test
    public void storageIsAskedFirstAndADenialCloses() throws Exception {
        File image = writeJpeg(new File(app.getCacheDir(), "shared.jpg"), 40, 30);
        ExtEditActivity activity = open(Uri.fromFile(image));
        // grantStorage is not called here, so the activity must request storage before anything
        // else; request code 1 is the code the answers below are sent back with.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Clears anything started during setup, so the next assertion sees only what the grant
        // itself triggers.
        shadowOf(activity).clearNextStartedActivities();
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED; the -1 below is
        // PERMISSION_DENIED.
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{0});
        assertEquals(EditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity = open(Uri.fromFile(image));
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadableFileShowsAMessageAndClosesOnDismiss() {
        grantStorage();
        ExtEditActivity activity = open(Uri.fromFile(new File(app.getCacheDir(), "missing.jpg")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The failure alone must not close the screen: finishing waits until the user acknowledges
        // the message.
        assertFalse(activity.isFinishing());
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.msg_err_file_open), dialog.getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
