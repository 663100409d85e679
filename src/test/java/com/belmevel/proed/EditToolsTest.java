/*
 * Exercises the edit tools through their panel UI. Each test opens the editor on a 640x480
 * original and selects tools by menu id. It then moves the slider, picks sub-menu options and
 * presses OK or Cancel. Afterwards it checks the size of the editor's stack and the state each
 * tool kept. Slider tools are expected to change the stack only on OK, effect tools push when
 * opened, and choice tools push on choosing and pop on cancel. The crop test instead uses touches
 * dispatched to the whole window.
 */
package com.belmevel.proed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditToolsTest extends AppTestCase {
    EditActivity activity;
    MenuController menu;

    @Before
    public void openEditor() throws Exception {
        writeJpeg(new File(FileUtil.internalFilePath(app, "original.jpg")), 640, 480);
        activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        idle();
        menu = activity.menuController;
    }

    FuiWidget tool(int id) {
        // Clicks the portrait menu button for the id, idles, and returns the tool behind that menu
        // item.
        menu.buttonsByPanel.get(false).get(id).performClick();
        idle();
        return menu.idToItem.get(id).tool;
    }

    PanelViews panel() {
        return menu.panels.get(false);
    }

    // Moves the slider as a user would, and answers the preview refresh.
    void slide(float position) {
        SeekBar slider = panel().mainWidget.findViewById(R.id.seekbar);
        // The 0 to 1 position is scaled by 10000, so 0.75 becomes progress 7500, reported as a
        // user change.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, Math.round(position * 10000), true);
    }

    void press(int id) {
        panel().mainWidget.findViewById(id).performClick();
    }

    void choose(int index) {
        panel().subMenu.getChildAt(index).performClick();
    }

    @Test
    public void sliderToolsApplyOnOkAndRestoreOnCancel() {
        // Each pair is {tool id, number of sub-menu options}; tools with more than one get option
        // 0 chosen, and are reopened after OK or Cancel before the stack is counted.
        int[][] tools = {{8, 1}, {9, 1}, {6, 5}, {7, 3}, {5, 1}};
        for (int[] entry : tools) {
            int count = activity.editor.count();
            tool(entry[0]);
            if (entry[1] > 1) {
                assertEquals(entry[1], panel().subMenu.getChildCount());
                choose(0);
            }
            slide(0.75f);
            press(R.id.cancel);
            if (entry[1] > 1) {
                tool(entry[0]);
            }
            // Cancel must leave the stack exactly as it was.
            assertEquals("cancel " + entry[0], count, activity.editor.count());

            tool(entry[0]);
            if (entry[1] > 1) {
                choose(0);
            }
            slide(0.75f);
            press(R.id.ok);
            if (entry[1] > 1) {
                tool(entry[0]);
            }
            // OK must add exactly one entry.
            assertEquals("ok " + entry[0], count + 1, activity.editor.count());
        }
    }

    @Test
    public void effectToolsPushOnOpenAndKeepTheSliderValueOnOk() {
        int[] tools = {14, 15, 11, 13};
        for (int id : tools) {
            int count = activity.editor.count();
            FuiWidget tool = tool(id);
            // Opening an effect tool pushes one entry at once, and OK adds no second one.
            assertEquals(count + 1, activity.editor.count());
            choose(0);
            int item = tool.currentId;
            slide(0.25f);
            press(R.id.ok);
            tool(id);
            assertEquals(count + 1, activity.editor.count());
            // slide(0.25) is progress 2500; after reopening, the tool reports it back within 1.
            assertEquals("tool " + id, 2500, tool.progressFor(item), 1);
        }
    }

    @Test
    public void choiceToolsApplyTheChosenOptionOnOkAndRestoreOnCancel() {
        // Each pair is {tool id, index of the option to choose}.
        int[][] tools = {{4, 2}, {3, 3}};
        for (int[] entry : tools) {
            int count = activity.editor.count();
            tool(entry[0]);
            choose(entry[1]);
            assertEquals(count + 1, activity.editor.count());
            press(R.id.cancel);
            assertEquals(count, activity.editor.count());

            tool(entry[0]);
            choose(entry[1]);
            assertTrue(panel().subMenu.getChildAt(entry[1]).isSelected());
            press(R.id.ok);
            assertEquals(count + 1, activity.editor.count());
        }
        // Choosing option 2 of tool 4 leaves dir 2, and option 3 of tool 3 leaves rot 180.
        assertEquals(2, ((FlipTool) menu.idToItem.get(4).tool).params.dir);
        assertEquals(180, ((QuarterRotateTool) menu.idToItem.get(3).tool).params.rot);
    }

    @Test
    public void curvePresetsComeInFiveGroupsOfEighteenWithThumbnails() {
        CurveTool curves = (CurveTool) tool(10);
        // The curve tool first lists 5 groups; choosing group 1 shows its 18 presets, each with a
        // bitmap thumbnail.
        assertEquals(5, panel().subMenu.getChildCount());
        assertEquals(app.getString(R.string.fui_title_curve), ((android.widget.TextView) activity.findViewById(R.id.hint)).getText());
        choose(1);
        assertEquals(18, panel().subMenu.getChildCount());
        View preset = panel().subMenu.getChildAt(2);
        assertTrue(((android.widget.ImageView) preset.findViewById(R.id.image)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        int count = activity.editor.count();
        preset.performClick();
        press(R.id.ok);
        // Group 1, item 2 is preset 18 + 2 = 20 in the flat list, since every group holds 18.
        assertEquals(CurveTool.presets.get(18 + 2).curveIndex, curves.committed.curveIndex);
        tool(10);
        assertEquals(count + 1, activity.editor.count());
        // Reopening the group marks the committed preset, found by its place in the list
        choose(1);
        assertTrue(panel().subMenu.getChildAt(2).isSelected());
    }

    // A finger on the window, held still before it lifts so that nothing flings.
    void drag(float x, float y, float toX, float toY) {
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The midpoint move gives gesture handling an intermediate step between the press and the
        // end point.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_MOVE, toX, toY, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 350, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A drag of zero length at the view's centre, which acts as a tap.
        drag(at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    @Test
    public void cropFrameIsDraggedByTouchAndTheChosenCropIsPushed() {
        CropView frame = activity.findViewById(R.id.crop_view);
        int count = activity.editor.count();
        View cropButton = menu.buttonsByPanel.get(false).get(2);
        int[] at = new int[2];
        cropButton.getLocationInWindow(at);
        // The menu is wider than the screen: swipe Crop into reach
        drag(300, at[1] + 20, 20, at[1] + 20);
        drag(300, at[1] + 20, 20, at[1] + 20);
        touch(cropButton);
        assertEquals(View.VISIBLE, frame.getVisibility());
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                frame.getWidth(), frame.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // The crop view is drawn before and after choosing an aspect, so its drawing code runs
        // with each aspect.
        frame.draw(canvas);
        // Option 2 sets a 1:1 aspect.
        touch(panel().subMenu.getChildAt(2));
        assertEquals(1f, frame.cropAspect, 0f);
        frame.draw(canvas);
        frame.getLocationInWindow(at);
        android.graphics.RectF square = new android.graphics.RectF(frame.cropRect);
        // Dragging the top-left corner by 40 px moves cropRect.left by 40, within 1 px.
        drag(at[0] + square.left, at[1] + square.top, at[0] + square.left + 40, at[1] + square.top + 40);
        assertEquals(square.left + 40, frame.cropRect.left, 1f);
        touch(panel().mainWidget.findViewById(R.id.ok));
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(count + 1, activity.editor.count());
        CropParams crop = ((CropWidget) menu.idToItem.get(2).tool).current;
        // Crop sizes are image fractions, so a square on 640x480 gives w/h = 480/640 = 0.75, and
        // the corner drag leaves h under 0.9.
        assertEquals(0.75f, crop.w / crop.h, 0.01f);
        assertTrue(crop.h < 0.9f);
    }

    @Test
    public void undoPopsTheLastEditOrSaysThereIsNothing() {
        // Tool 1 on an empty stack shows the msg_undo dialog instead of popping.
        tool(1);
        idle();
        assertEquals(app.getString(R.string.msg_undo), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        activity.editor.push("adjust", null);
        // Clearing the earlier dialog lets the final check confirm that a pop shows none.
        ShadowAlertDialog.reset();
        tool(1);
        idle();
        assertEquals(0, activity.editor.count());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
