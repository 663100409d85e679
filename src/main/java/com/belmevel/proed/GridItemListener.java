/*
 * Turns gestures on a RecyclerView into item clicks. Each intercepted touch over a child is fed to
 * a GestureDetector. When the detector reports a gesture, the listener gets that child and its
 * adapter position.
 */
package com.belmevel.proed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GridItemListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    GestureDetector detector;

    public GridItemListener(final Context context,
            final OnItemClickListener listener) {
        this.listener = listener;

        detector = new GestureDetector(context, new GridGestureListener(this));
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView view, final MotionEvent e) {
        final View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Short-circuit order matters: the detector only sees events that land on a child while a
        // listener is set.
        if ((childView != null) &&
                (listener != null) &&
                detector.onTouchEvent(e)) {
            listener.onItemClick(childView, view.getChildAdapterPosition(childView));
            // Returning true intercepts the touch, so the RecyclerView's own handling is skipped
            // for it.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(final RecyclerView view, final MotionEvent e) {
    }
}
