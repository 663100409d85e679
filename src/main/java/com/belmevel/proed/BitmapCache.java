/*
 * Wraps an LruCache keyed by integer id; size goes straight to LruCache, which by default counts
 * entries and evicts the least recently used.
 */
package com.belmevel.proed;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
    LruCache<Integer, Bitmap> cache;

    BitmapCache(int size) {
        cache = new LruCache<Integer, Bitmap>(size);
    }

    Bitmap getBitmap(int id) {
        return cache.get(id);
    }

    void clear() {
        cache.evictAll();
    }

    void putBitmap(int id, Bitmap bitmap) {
        cache.put(id, bitmap);
    }
}
