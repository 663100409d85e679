/*
 * RecyclerView adapter that lays out image thumbnails in a grid. For each position it sizes a
 * placeholder from the item's aspect ratio and orientation. It then shows the cached bitmap if
 * there is one, or starts a ThumbnailLoadTask. The holder's imageId is set before loading so that
 * late results for a recycled holder are dropped.
 */
package com.belmevel.proed;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends RecyclerView.Adapter {
    /**
     * Shared empty list, so items is never null and getItemCount works before anything is loaded.
     */
    static final List<MediaItem> EMPTY_LIST = new ArrayList<MediaItem>(0);
    List<MediaItem> items = EMPTY_LIST;
    BaseActivity host;
    BitmapCache imageCache;
    int thumbSize;

    GridAdapter(BaseActivity host,
            int thumbSize,
            BitmapCache imageCache) {
        this.host = host;
        this.thumbSize = thumbSize;
        this.imageCache = imageCache;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindThumbnail((ThumbnailHolder) holder, position);
    }

    public void bindThumbnail(final ThumbnailHolder holder,
            final int position) {
        final MediaItem item = items.get(position);
        // Set first, because ThumbnailLoadTask compares it to decide whether its result still
        // belongs to this holder.
        holder.imageId = item.id;
        // Clears any bitmap left over from the item this holder showed before it was recycled.
        holder.thumbnail.setImageBitmap(null);
        holder.thumbnail.setMaxWidth(thumbSize);
        holder.thumbnail.setMaxHeight(thumbSize);
        // For 90 or 270 degrees the displayed shape is the inverse; for example, a stored ratio of
        // 1.5 becomes 0.667.
        final float aspect =
            (item.orientation == 90 || item.orientation == 270) ?
                1f / item.aspectRatio : item.aspectRatio;
        int minHeight;
        int minWidth;
        // The longer displayed side gets thumbSize. With thumbSize 200 and aspect 0.667, height is
        // 200 and width is round(133.4), which is 133. With aspect 1.5, width is 200 and height is
        // 133.
        if (aspect < 1f) {
            minHeight = thumbSize;
            minWidth = Math.round(minHeight * aspect);
        } else {
            minWidth = thumbSize;
            minHeight = Math.round(minWidth / aspect);
        }
        final int orientation = item.orientation;
        holder.placeholder.setMinimumWidth(minWidth);
        holder.placeholder.setMinimumHeight(minHeight);
        holder.placeholder.setVisibility(View.INVISIBLE);
        // See if the image is already in the cache:
        final Bitmap cached = imageCache.getBitmap((int) holder.imageId);
        if (cached != null) {
            holder.thumbnail.setImageBitmap(cached);
        } else {
            holder.placeholder.setVisibility(View.VISIBLE);
            new ThumbnailLoadTask(this, holder, holder.imageId, orientation)
                .execute();
        }
    }

    /**
     * null maps to EMPTY_LIST. This does not notify the view; the caller must call
     * notifyDataSetChanged, as LoadTask does.
     */
    void setItems(final List<MediaItem> items) {
        if (items == null) {
            this.items = EMPTY_LIST;
        } else {
            this.items = items;
        }
    }


    public ThumbnailHolder createHolder(final ViewGroup parent,
            final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View listItem = inflater.inflate(R.layout.grid_item, parent, false);
        return new ThumbnailHolder(listItem);
    }
}
