/*
 * Calls activity.loadThumbnails() when run; TimeoutTask posts it through the activity's uiHandler.
 */
package com.belmevel.proed;

class DelayedPostRunnable implements Runnable {
    final TimeoutTask task;

    DelayedPostRunnable(final TimeoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.loadThumbnails();
    }
}
