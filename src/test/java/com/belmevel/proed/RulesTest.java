/*
 * Pins down rules that are checked without a full user flow: button spacing, the copy size limit,
 * the prompt expiry window, the strip's periodic re-query, and CropView's clamping. The CropView
 * tests build one fixed frame, a 200 by 150 image rectangle at (100, 100) with a 100 by 100 crop
 * at (120, 120), and feed the view a down, one move and an up. The expected rectangles then follow
 * from simple arithmetic on that frame.
 */
package com.belmevel.proed;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.belmevel.lib.Edit;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTestCase {

    @Test
    public void buttonMarginIsWideWhenButtonsFitEasilyAndGrowsWhenTheLastOneIsBarelyCut() {
        // At width 480, exactly ten 48 px buttons fit (480 / 48 = 10). At 500, ten fit with 20 px
        // left over. With 14 buttons, the margin is 1 in the first case and 0 in the second.
        assertEquals(12, MenuController.computeButtonMargin(1000, 48, 5));
        assertEquals(0, MenuController.computeButtonMargin(400, 48, 5));
        assertEquals(1, MenuController.computeButtonMargin(480, 48, 14));
        assertEquals(0, MenuController.computeButtonMargin(500, 48, 14));
    }

    @Test
    public void copyStreamFailsPastItsSizeLimitOrOnAReadError() {
        byte[] twoMb = new byte[2 * 1048576];
        // The limit argument 2 allows exactly 2 × 1048576 bytes; one byte more makes the copy
        // fail.
        assertTrue(FileUtil.copyStream(new ByteArrayInputStream(twoMb), new ByteArrayOutputStream(), 2));
        assertFalse(FileUtil.copyStream(new ByteArrayInputStream(new byte[twoMb.length + 1]), new ByteArrayOutputStream(), 2));
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("broken");
            }
        };
        // A read error must be reported as false rather than thrown.
        assertFalse(FileUtil.copyStream(broken, new ByteArrayOutputStream(), 2));
    }

    @Test
    public void promptExpiresAfterThreeMinutes() {
        PromptState prompt = PromptState.getInstance();
        // 179 s is still fresh and 180 s counts as expired, so the boundary is inclusive at three
        // minutes.
        prompt.setLastTimeMillis(System.currentTimeMillis() - 179000L);
        assertFalse(prompt.isExpired());
        prompt.setLastTimeMillis(System.currentTimeMillis() - 180000L);
        assertTrue(prompt.isExpired());
    }

    @Test
    public void stripIsQueriedAgainOnTimeoutWhileShown() {
        grantStorage();
        MediaProvider media = registerMedia();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Setting up the activity schedules the timeout executor, and onPause below must clear it.
        assertNotNull(activity.timeoutExecutor);
        // The row is added after the first query, so an item count of 1 can only come from the
        // query that TimeoutTask triggers; the path need not exist.
        media.add(3, "/sdcard/new.jpg", 4, 3);
        new TimeoutTask(activity).call();
        idle();
        assertEquals(1, activity.gridAdapter.getItemCount());
        activity.onPause();
        assertNull(activity.timeoutExecutor);
    }

    CropView frame(float cropAspect) {
        // Called before the CropView is built.
        Edit.get(app);
        CropView view = new CropView(app);
        view.imgRect.set(100, 100, 300, 250);
        view.cropRect.set(120, 120, 220, 220);
        view.cropAspect = cropAspect;
        // Drag results are computed against dragStartRect, so it has to match the crop before the
        // first drag.
        view.dragStartRect.set(view.cropRect);
        return view;
    }

    void drag(CropView view, float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void freeCropEdgesStayInsideTheImageAndKeepAMinimumSize() {
        CropView view = frame(0);
        float minDim = view.tolerance * 2;
        // Grabbing the left edge at x = 120 and pulling 500 px left stops at the image's left
        // edge, 100.
        drag(view, 120, 170, -500, 0);
        assertEquals(100, view.cropRect.left, 0.01f);
        // Pulling the left edge 500 px right stops minDim short of the right edge at 220, so the
        // crop never collapses.
        drag(view, 100, 170, 500, 0);
        assertEquals(220 - minDim, view.cropRect.left, 0.01f);
        // The bottom edge at 220 moved down 40 would reach 260, past the image bottom at 250, so
        // it is clamped to 250.
        drag(view, 170, view.cropRect.bottom, 0, 40);
        assertEquals(250, view.cropRect.bottom, 0.01f);
    }

    @Test
    public void movedCropIsPulledBackInsideTheImage() {
        CropView view = frame(0);
        // Dragging the crop's interior by (+500, −500) keeps its 100 by 100 size and pushes it
        // against the image's top right: right = 300, top = 100.
        drag(view, 170, 170, 500, -500);
        assertEquals(new RectF(200, 100, 300, 200), view.cropRect);
    }

    @Test
    public void fixedAspectCornerDragKeepsTheAspectInsideTheImage() {
        CropView view = frame(1);
        // Moving the bottom right corner from (220, 220) by (60, 60) would put the bottom at 280.
        // It is clamped to 250 while the square stays square and the left edge stays at 120.
        drag(view, 220, 220, 60, 60);
        assertEquals(view.cropRect.width(), view.cropRect.height(), 0.01f);
        assertEquals(250, view.cropRect.bottom, 0.01f);
        assertEquals(120, view.cropRect.left, 0.01f);
        // An aspect of 100 is stored as 0, the same value frame(0) uses for the free-crop tests.
        view.setCropAspect(100);
        assertEquals(0, view.cropAspect, 0f);
    }
}
