/*
 * Views for one grid cell: the thumbnail image, the placeholder frame and the image id being
 * shown.
 */
package com.belmevel.proed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ThumbnailHolder extends RecyclerView.ViewHolder {
    ImageView thumbnail;
    FrameLayout placeholder;
    /**
     * volatile because ThumbnailLoadTask reads it on a background thread while binding changes it
     * on the UI thread.
     */
    volatile long imageId;

    public ThumbnailHolder(final View itemView) {
        super(itemView);
        thumbnail = (ImageView) itemView.findViewById(R.id.thumb);
        placeholder = (FrameLayout) itemView.findViewById(R.id.placeholder);
    }
}
