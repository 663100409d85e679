/*
 * Loads the image list with FileStore.queryImages on a background thread. It then hands the result
 * to the activity's grid adapter on the UI thread. After that it shows a message code for the
 * outcome and schedules the activity's timeout unless the activity is paused.
 */
package com.belmevel.proed;

import android.os.AsyncTask;

import java.util.List;

class LoadTask extends AsyncTask<Void, Void, List<MediaItem>> {
    final MainActivity activity;

    LoadTask(final MainActivity activity) {
        this.activity = activity;
    }

    protected List<MediaItem> loadMedia(final Void... params) {
        return FileStore.queryImages(activity);
    }

    protected void onMediaLoaded(final List<MediaItem> items) {
        // 0: images found, 1: no images, 2: query failed
        int gridMessage = 0;
        if (items == null) {
            gridMessage = 2;
        } else if (items.size() == 0) {
            gridMessage = 1;
        }
        if (gridMessage == 0) {
            activity.gridAdapter.setItems(items);
        } else {
            // A null or empty result clears the grid rather than keeping stale items.
            activity.gridAdapter.setItems(null);
        }
        activity.gridAdapter.notifyDataSetChanged();
        activity.showGridMessage(gridMessage);
        // The timeout is not scheduled while paused, so no callback is queued for an inactive
        // activity.
        if (!activity.paused) {
            activity.scheduleTimeout();
        }
    }

    @Override
    protected List<MediaItem> doInBackground(final Void... params) {
        return loadMedia(params);
    }

    @Override
    protected void onPostExecute(final List<MediaItem> items) {
        onMediaLoaded(items);
    }
}
