/*
 * Loads one MediaStore thumbnail in the background for a grid holder, rotating it when the
 * orientation is not zero. On the UI thread it shows the result and stores it in the adapter's
 * cache. Each stage first checks that the holder still shows imageId; if the holder was rebound
 * meanwhile, work is skipped and the result is discarded.
 */
package com.belmevel.proed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View;

class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final GridAdapter adapter;
    long imageId;
    ThumbnailHolder holder;
    int rotation;

    public ThumbnailLoadTask(final GridAdapter adapter,
            final ThumbnailHolder holder, long imageId,
            int rotation) {
        this.adapter = adapter;
        this.holder = holder;
        this.imageId = imageId;
        this.rotation = rotation;
    }

    protected Bitmap decodeThumbnail(final Void... nothing) {
        Bitmap result = null;
        // A holder already rebound to another image skips the query and returns null, which
        // showThumbnail ignores.
        if (holder.imageId == imageId) {
            result = FileStore.getThumbnail(adapter.host, (int) imageId,
                true);
            if (rotation != 0 && result != null) {
                // Checked again because the thumbnail query may take long enough for the holder to
                // be rebound.
                if (holder.imageId == imageId) {
                    final Matrix m = new Matrix();
                    // Rotating by the MediaStore orientation makes, for example, a 90 degree photo
                    // appear upright; the final true argument turns on filtering.
                    m.postRotate(rotation);
                    result = Bitmap.createBitmap(result, 0, 0,
                            result.getWidth(), result.getHeight(), m, true);
                }
            }
        }
        return result;
    }

    protected void showThumbnail(final Bitmap thumbnail) {
        // Only apply the result if the holder still shows the same image,
        // and remember it in the cache:
        if (thumbnail != null && holder.imageId == imageId) {
            holder.thumbnail.setImageBitmap(thumbnail);
            holder.placeholder.setVisibility(View.INVISIBLE);
            // Cached under the int form of the id, the same key GridAdapter uses for lookups.
            adapter.imageCache.putBitmap((int) imageId, thumbnail);
        }
    }

    @Override
    protected Bitmap doInBackground(final Void... params) {
        return decodeThumbnail(params);
    }

    @Override
    protected void onPostExecute(final Bitmap thumbnail) {
        showThumbnail(thumbnail);
    }
}
