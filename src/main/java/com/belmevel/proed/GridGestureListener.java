/*
 * Gesture listener whose single-tap-up handler always reports the event as handled.
 */
package com.belmevel.proed;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GridGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GridItemListener touchListener;

    GridGestureListener(final GridItemListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
