package com.belmevel.proed;

import android.view.ScaleGestureDetector;

// The editor's pinch: scales the gesture's zoom state, then clamps pan and zoom.
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final EditActivity activity;

    ScaleListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (activity.gestureZoomState != null) {
            activity.gestureZoomState.scale *= detector.getScaleFactor();
            activity.clampPanZoom();
        }
        return true;
    }
}
