/*
 * Static helpers over the MediaStore images table. queryImages lists JPEG and PNG images newest
 * first, and getThumbnail and getDataPath look up one image by its integer id. deleteImage removes
 * a file and then its MediaStore row. Each query closes its cursor before returning, and failed or
 * missing lookups are logged under the "MediaUtils" tag rather than thrown.
 */
package com.belmevel.proed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileStore {
    /**
     * Returns 0 for null or unparseable text, so "abc" and null both give 0 and "640" gives 640.
     */
    static int parseIntOrZero(String number) {
        int value = 0;
        if (number != null) {
            try {
                value = Integer.parseInt(number);
            } catch (Exception e) {
            }
        }
        return value;
    }

    static Bitmap getThumbnail(final Context ctx, final int imageId,
            boolean useMini) {
        // useMini picks MINI_KIND, otherwise MICRO_KIND; the null options argument means no decode
        // options are passed.
        return MediaStore.Images.Thumbnails.getThumbnail(
            ctx.getContentResolver(),
            imageId,
            useMini
                    ? MediaStore.Images.Thumbnails.MINI_KIND
                    : MediaStore.Images.Thumbnails.MICRO_KIND,
            null /* options */);
    }

    /**
     * Returns the DATA column for the image with this id, or null when the query fails or does not
     * match exactly one row.
     */
    static String getDataPath(final Context ctx, final int imageId) {
        String imageFile = null;
        final String[] projection = { MediaStore.Images.Media.DATA };
        final String selection = String.format("%s = ?", MediaStore.Images.Media._ID);
        Cursor cursor = ctx.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, new String[] {
                    Integer.toString(imageId)
                }, null);
        if (cursor == null) {
            Log.e("MediaUtils", "ContentResolver.query failed");
        } else {
            // Requiring exactly one row treats both a missing id and an ambiguous match as not
            // found.
            if (cursor.getCount() == 1 && cursor.moveToFirst()) {
                imageFile = cursor.getString(cursor.getColumnIndex(
                            MediaStore.Images.Media.DATA));
            }
            cursor.close();
            if (imageFile == null) {
                Log.e("MediaUtils", String.format("Image %d not found",
                    imageId));
            }
        }
        return imageFile;
    }

    /**
     * Returns null only when the query itself fails; LoadTask treats that differently from an
     * empty list.
     */
    static List<MediaItem> queryImages(final Context ctx) {
        final String data = MediaStore.Images.Media.DATA;
        final String dateModified = MediaStore.Images.Media.DATE_MODIFIED;
        final String[] projection = { MediaStore.Images.Media._ID,
            data,
            dateModified,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
        };
        // Two LIKE patterns on the data path keep only paths ending in .jpg or .png.
        final String selection = String.format("(%s like ? or %s like ?)",
            data, data);
        final String[] selectionArgs = { "%.jpg", "%.png", };
        // Descending DATE_MODIFIED puts the most recently modified image first in the grid.
        final String sortOrder = String.format("%s DESC", dateModified);
        final Cursor cursor = ctx.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder);
        List<MediaItem> items = null;
        if (cursor != null) {
            // Column indexes are looked up once, outside the row loop.
            final int KEY_COL = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            final int WIDTH_COL = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
            final int HEIGHT_COL = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
            final int ORIENTATION_COL = cursor
                    .getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            final int count = cursor.getCount();
            // count only presizes the list; rows skipped below make the final list shorter.
            items = new ArrayList<MediaItem>(count);
            while (cursor.moveToNext()) {
                final MediaItem item = new MediaItem();
                item.id = cursor.getInt(KEY_COL);
                String width =
                        cursor.getString(WIDTH_COL);
                String height =
                        cursor.getString(HEIGHT_COL);
                String orientation =
                        cursor.getString(ORIENTATION_COL);
                if (width != null && height != null) {
                    // Aspect ratio is width over height as stored, before any rotation; for
                    // example, 4000 by 3000 gives 1.333. GridAdapter swaps it for 90 and 270
                    // degree orientations.
                    item.aspectRatio = (float) (parseIntOrZero(width)) /
                            (float) (parseIntOrZero(height));
                    item.orientation = 0;
                    // A null or empty orientation leaves 0, meaning no rotation.
                    if (orientation != null && orientation.length() > 0) {
                        item.orientation = parseIntOrZero(orientation);
                    }
                } else {
                    // Rows without both dimensions are dropped because the grid cannot size their
                    // placeholder.
                    Log.w("MediaUtils", "SKIP: unknown width/height for " +
                            item.id);
                    continue;
                }
                items.add(item);
            }
            cursor.close();
        }
        return items;
    }

    /**
     * Deletes the file first, then looks up the MediaStore row by its _data path and deletes it by
     * id, so the gallery no longer lists it.
     */
    static void deleteImage(final Context ctx, final String imagePath) {
        new File(imagePath).delete();
        // Delete from MediaStore:
        try {
            final String[] projection = {
                MediaStore.Images.Media._ID
            };
            final String selection = "_data=?";
            final Cursor cursor = ctx.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, new String[] { imagePath }, null);
            if (cursor != null) {
                // The row is deleted only when exactly one row matches the path.
                if (cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    final int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Images.Media._ID));
                    Uri deleteUri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    ctx.getContentResolver().delete(deleteUri, null, null);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Failures while removing the MediaStore row are logged only, so callers are not told
            // whether it succeeded.
            Log.e("MediaUtils", "Delete from media", e);
        }
    }
}
