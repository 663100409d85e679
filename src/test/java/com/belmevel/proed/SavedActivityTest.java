/*
 * Opens SavedActivity on a saved picture, given its full path as an extra, with a preview JPEG in
 * internal storage and a matching media row. It checks that a bitmap is shown, that sharing sends
 * the picture's file URI through a chooser, and that deleting asks first. Declining keeps the file
 * and the screen. Accepting removes the file and its media row and finishes the activity.
 */
package com.belmevel.proed;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SavedActivityTest extends AppTestCase {

    @Test
    public void showsThePreviewSharesAndDeletesAfterAsking() throws Exception {
        MediaProvider media = registerMedia();
        File picture = writeJpeg(new File(FileUtil.pictureDir(app), "saved.jpg"), 64, 48);
        media.add(7, picture.getPath(), 64, 48);
        // The preview is a separate file in internal storage, written with the same size as the
        // picture.
        writeJpeg(new File(FileUtil.internalFilePath(app, "preview.jpg")), 64, 48);
        Intent intent = new Intent(app, SavedActivity.class).putExtra("fullPath", picture.getPath());
        ActivityController<SavedActivity> controller = Robolectric.buildActivity(SavedActivity.class, intent).setup();
        SavedActivity activity = controller.get();
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap());

        activity.findViewById(R.id.but_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, and the picture's file URI is sent as its
        // stream.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(picture), share.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.but_delete).performClick();
        idle();
        // The question outlives the screen's recreation, as on rotation
        activity = controller.recreate().get();
        idle();
        // Checked on the recreated activity, so the dialog must have been shown again after
        // recreation.
        assertEquals(app.getString(R.string.msg_delete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative answer leaves both the file and the screen in place.
        assertTrue(picture.exists());
        assertFalse(activity.isFinishing());

        // Asks a second time on the recreated activity, this time to accept the deletion.
        activity.findViewById(R.id.but_delete).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(picture.exists());
        // Accepting removes the media row as well as the file on disk.
        assertTrue(media.rows.isEmpty());
        assertTrue(activity.isFinishing());
    }
}
