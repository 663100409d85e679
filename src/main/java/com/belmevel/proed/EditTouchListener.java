/*
 * Turns touches on the preview into pan, pinch-zoom and split-line dragging, and ignores them
 * while the activity has no image or is busy. Every event goes to the activity's scale detector
 * first. A press copies panZoomState into gestureZoomState, drags edit that copy, and release
 * commits it back. On release a scale below 1 is snapped to 1 with an animation.
 */
package com.belmevel.proed;

import android.view.MotionEvent;
import android.view.View;

import com.belmevel.lib.Edit;

class EditTouchListener  implements View.OnTouchListener {
    final EditActivity activity;
    /**
     * Set once a pinch is seen in the current gesture; from then on, moves neither pan nor move
     * the split until the next press.
     */
    boolean moved;
    float startX;
    float startY;

    EditTouchListener(EditActivity activity) {
        this.activity = activity;
        startX = 0;
        startY = 0;
        moved = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.hasImage() && !activity.busy) {
            activity.scaleDetector.onTouchEvent(event);
            float fx = event.getX();
            float fy = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                moved = false;
                startX = fx;
                startY = fy;
                activity.gestureZoomState = new Transform(activity, activity.panZoomState);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (activity.gestureZoomState != null) {
                    float scale = activity.gestureZoomState.scale;
                    activity.panZoomState = activity.gestureZoomState;
                    if (scale < 1) {
                        activity.panZoomState.scale = 1.0f;
                        Animations.animateValue(activity.previewView, scale, 1.0f, activity);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!moved && activity.scaleDetector.isInProgress()) {
                    moved = true;
                }
                if (!moved) {
                    if (activity.splitMode != 0) {
                        if (activity.splitMode == 1) {
                            // A horizontal split follows the finger's x as a fraction of the
                            // width, clamped to 0.1–0.9; x 300 on a 1000-wide view gives 0.3.
                            activity.splitPosition = FileUtil.clamp(fx / activity.previewView.getWidth(), 0.1f, 0.9f);
                        } else {
                            // A vertical split is inverted: y 200 on a 1000-high view gives 1 -
                            // 0.2 = 0.8.
                            activity.splitPosition = 1.0f - FileUtil.clamp(fy / activity.previewView.getHeight(), 0.1f, 0.9f);
                        }
                        // The sign passed to the editor carries the split direction: positive for
                        // mode 1, negative otherwise.
                        activity.editor.setView(Edit.VIEW_STYLE_SPLIT, activity.splitMode == 1 ? activity.splitPosition : -activity.splitPosition);
                    } else if (activity.gestureZoomState != null) {
                        // Offsets are rebuilt from the committed state plus the total finger
                        // travel since the press, not added move by move.
                        activity.gestureZoomState.offsetX = activity.panZoomState.offsetX + (fx - startX);
                        activity.gestureZoomState.offsetY = activity.panZoomState.offsetY + (fy - startY);
                        activity.clampPanZoom();
                    }
                }
            }
            activity.previewView.refresh();
        }
        // Returns true even for ignored events, so this listener consumes every touch.
        return true;
    }
}
