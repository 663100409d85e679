/*
 * When called, posts a DelayedPostRunnable to the activity's uiHandler so that loadThumbnails runs
 * through that handler.
 */
package com.belmevel.proed;

import java.util.concurrent.Callable;

class TimeoutTask implements Callable<Object> {
    final MainActivity activity;

    TimeoutTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object call() {
        // Any exception from posting is swallowed, and call always returns null.
        try {
            activity.uiHandler.post(new DelayedPostRunnable(this));
        } catch (Exception e) {
        }
        return null;
    }
}
