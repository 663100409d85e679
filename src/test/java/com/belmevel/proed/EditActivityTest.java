/*
 * Drives EditActivity in Robolectric. Each test writes a 640x480 original.jpg to internal storage
 * and starts the activity. It then checks image loading, pinch and drag handling against the pan
 * and zoom clamps, and the split-view line. It also covers engine callbacks, the back
 * confirmation, saving to the pictures folder and the landscape layout switch. Touches are
 * MotionEvents built here and dispatched straight to the preview view. The main looper is idled
 * after actions that post work.
 */
package com.belmevel.proed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditActivityTest extends AppTestCase {

    /**
     * The original is written before setup so the activity's load finds it; idle lets the load's
     * posted results land.
     */
    EditActivity open() throws Exception {
        writeJpeg(new File(FileUtil.internalFilePath(app, "original.jpg")), 640, 480);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Builds one event with pointers 0 to n-1 at the given points, the same down and event time,
     * precision 1 and all other fields 0.
     */
    static MotionEvent touch(int action, float[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; ++i) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void editorLoadsTheOriginalAndStopsBeingBusy() throws Exception {
        EditActivity activity = open();
        assertEquals(640, activity.imgWidth);
        assertEquals(480, activity.imgHeight);
        assertFalse(activity.busy);
        assertEquals(View.GONE, ((ProgressBar) activity.findViewById(R.id.progress)).getVisibility());
        // These three calls only have to run without throwing; nothing about them is asserted.
        activity.previewView.refresh();
        activity.previewView.pause();
        activity.previewView.resume();
    }

    @Test
    public void pinchZoomsWithinLimitsAndBouncesBackBelowOne() throws Exception {
        EditActivity activity = open();
        View view = activity.previewView;
        int x = view.getWidth() / 2;
        int y = view.getHeight() / 2;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[]{x - 200, y}));
        // (1 << 8) puts pointer index 1 into the action's index bits, marking the second finger as
        // the one going down.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), new float[]{x - 200, y}, new float[]{x + 200, y}));
        // The finger spread grows from 400 to 500 px; the repeated move changes nothing.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[]{x - 250, y}, new float[]{x + 250, y}));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[]{x - 250, y}, new float[]{x + 250, y}));
        // Spreading to 2000 px would zoom far past 4, so the assertion shows scale held at the
        // upper clamp.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[]{x - 1000, y}, new float[]{x + 1000, y}));
        assertEquals(4f, activity.gestureZoomState.scale, 0.001f);
        // Closing back to 400 px would shrink well under 1; during the gesture the scale stops at
        // 0.9.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[]{x - 200, y}, new float[]{x + 200, y}));
        assertEquals(0.9f, activity.gestureZoomState.scale, 0.001f);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), new float[]{x - 200, y}, new float[]{x + 200, y}));
        // After the last finger lifts, a zoom below 1 settles to exactly 1 in the committed
        // panZoomState.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, new float[]{x - 200, y}));
        assertEquals(1f, activity.panZoomState.scale, 0.001f);
    }

    @Test
    public void panIsClampedToTheZoomedImage() throws Exception {
        EditActivity activity = open();
        // A fresh Transform is at scale 1, where the fitted image leaves no room to pan, so
        // offsetX clamps to 0.
        activity.gestureZoomState = new Transform(activity);
        activity.gestureZoomState.offsetX = 500;
        activity.clampPanZoom();
        assertEquals(0f, activity.gestureZoomState.offsetX, 0f);

        int width = activity.previewView.getWidth();
        int height = activity.previewView.getHeight();
        activity.gestureZoomState.scale = 2;
        activity.gestureZoomState.offsetX = 10000;
        activity.gestureZoomState.offsetY = -10000;
        activity.clampPanZoom();
        // The 4:3 image fits the view's width: it may pan by half its zoomed overhang on each side
        float fittedHeight = width * 0.75f;
        // At scale 2 the zoomed width overhangs the view by one width, so offsetX may reach
        // width/2; a 480 px view allows 240.
        assertEquals((width * 2 - width) / 2f, activity.gestureZoomState.offsetX, 0.01f);
        // The negative vertical offset clamps to minus half the vertical overhang, or to 0 when
        // the zoomed image is no taller than the view, because Math.min then picks 0.
        assertEquals(Math.min(0, -(fittedHeight * 2 - height) / 2f), activity.gestureZoomState.offsetY, 0.01f);

        // Scale 10 is pulled down to the 4x maximum.
        activity.gestureZoomState.scale = 10;
        activity.clampPanZoom();
        assertEquals(4f, activity.gestureZoomState.scale, 0f);
    }

    @Test
    public void dragPansAndInSplitViewMovesTheLine() throws Exception {
        EditActivity activity = open();
        // At scale 4 the image overhangs the view, so a drag pans instead of clamping back to 0.
        activity.panZoomState.scale = 4;
        View view = activity.previewView;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[]{100, 100}));
        // The move of (+30, -10) shows in gestureZoomState at once and is copied to panZoomState
        // on ACTION_UP.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[]{130, 90}));
        assertEquals(30f, activity.gestureZoomState.offsetX, 0.01f);
        assertEquals(-10f, activity.gestureZoomState.offsetY, 0.01f);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, new float[]{130, 90}));
        assertEquals(30f, activity.panZoomState.offsetX, 0.01f);

        View split = activity.portTopBar.findViewById(R.id.but_split);
        split.performClick();
        assertEquals(1, activity.splitMode);
        assertTrue(split.isSelected());
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[]{0, 0}));
        // In split mode a horizontal drag sets splitPosition to x over the view's width, so
        // width/4 gives 0.25.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[]{view.getWidth() / 4f, 0}));
        assertEquals(0.25f, activity.splitPosition, 0.01f);
        split.performClick();
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[]{0, 0}));
        assertEquals(0.9f, activity.splitPosition, 0.01f);
        // Three clicks cycle back to splitMode 0 with the button unselected.
        split.performClick();
        assertEquals(0, activity.splitMode);
        assertFalse(split.isSelected());
    }

    @Test
    public void engineCallbacksReachTheEditor() throws Exception {
        EditActivity activity = open();
        activity.panZoomState.scale = 3;
        // A callback with code 3 and size 480x640, once idled, replaces imgWidth and resets the
        // committed zoom from 3 to 1.
        activity.editor.callback(3, 480, 640, null, null);
        idle();
        assertEquals(480, activity.imgWidth);
        assertEquals(1f, activity.panZoomState.scale, 0f);
        activity.setBusy(true);
        // A render callback clears the busy flag set just above.
        activity.editor.requestRenderCallback();
        idle();
        assertFalse(activity.busy);
    }

    @Test
    public void backAsksBeforeDroppingEdits() throws Exception {
        EditActivity activity = open();
        // With nothing on the edit stack, back finishes at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = open();
        // One pushed edit makes the back button ask first; only the dialog's positive button
        // finishes the activity.
        activity.editor.push("adjust", null);
        activity.findViewById(R.id.but_back).performClick();
        idle();
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesThePictureAndOpensTheSavedScreen() throws Exception {
        EditActivity activity = open();
        File pictures = new File(FileUtil.pictureDir(app));
        int before = pictures.list().length;
        activity.findViewById(R.id.but_save).performClick();
        idle();
        // Save starts SavedActivity with the written file's path in the fullPath extra, adds one
        // file to the pictures folder, writes preview.jpg internally and finishes the editor.
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedActivity.class.getName(), saved.getComponent().getClassName());
        File written = new File(saved.getStringExtra("fullPath"));
        assertEquals(pictures, written.getParentFile());
        assertEquals(before + 1, pictures.list().length);
        assertTrue(new File(FileUtil.internalFilePath(app, "preview.jpg")).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void landscapeSwapsTheBarsAndPanels() throws Exception {
        EditActivity activity = open();
        // A tool is selected in the portrait panel first, so the last assertion can show the
        // selection carried over to the landscape button.
        activity.menuController.buttonsByPanel.get(false).get(6).performClick();
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(land);
        // idleFor advances the clock 200 ms, so delayed posted work runs as well as what is due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, activity.portTopBar.getVisibility());
        assertEquals(View.VISIBLE, activity.landTopBar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fui_port_main).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fui_land_main).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fui_land_sub).getVisibility());
        assertTrue(activity.menuController.buttonsByPanel.get(true).get(6).isSelected());
    }
}
