/*
 * Opens the image behind a tapped grid cell. The activity's opening flag stops a second tap from
 * starting another load.
 */
package com.belmevel.proed;

import android.view.View;

class GridScrollListener implements OnItemClickListener {
    final MainActivity activity;

    GridScrollListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final View view,
            final int position) {
        final ThumbnailHolder holder = (ThumbnailHolder) activity.gridView
                .findViewHolderForAdapterPosition(position);
        // The holder is null when the position has no laid-out view.
        if (holder != null && !activity.opening) {
            activity.opening = true;
            Animations.fadeIn(holder.placeholder);
            // A false result from loadImage clears the guard so a later tap can retry.
            activity.opening = activity.loadImage((int) holder.imageId);
            activity.trackButton("grid");
        }
    }
}
