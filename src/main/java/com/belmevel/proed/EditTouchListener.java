package com.belmevel.proed;

import android.view.MotionEvent;
import android.view.View;

class EditTouchListener  implements View.OnTouchListener {
    final EditActivity activity;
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
        if (activity.isTouchEnabled() && !activity.busy) {
            activity.scaleDetector.onTouchEvent(event);
            float fx = event.getX();
            float fy = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                moved = false;
                startX = fx;
                startY = fy;
                activity.pendingTransform = new Transform(activity, activity.transform);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (activity.pendingTransform != null) {
                    float scale = activity.pendingTransform.scale;
                    activity.transform = activity.pendingTransform;
                    if (scale < 1) {
                        activity.transform.scale = 1.0f;
                        Animations.animateValue(activity.editView, scale, 1.0f, activity);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!moved && activity.scaleDetector.isInProgress()) {
                    moved = true;
                }
                if (!moved) {
                    if (activity.dragMode != 0) {
                        if (activity.dragMode == 1) {
                            activity.splitPosition = FileUtil.clamp(fx / activity.editView.getWidth(), 0.1f, 0.9f);
                        } else {
                            activity.splitPosition = 1.0f - FileUtil.clamp(fy / activity.editView.getHeight(), 0.1f, 0.9f);
                        }
                        activity.edit.setView(4, activity.dragMode == 1 ? activity.splitPosition : -activity.splitPosition);
                    } else if (activity.pendingTransform != null) {
                        activity.pendingTransform.offsetX = activity.transform.offsetX + (fx - startX);
                        activity.pendingTransform.offsetY = activity.transform.offsetY + (fy - startY);
                        activity.applyTransform();
                    }
                }
            }
            activity.editView.refresh();
        }
        return true;
    }
}
