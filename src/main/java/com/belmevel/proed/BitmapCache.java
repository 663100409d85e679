package com.belmevel.proed;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
    LruCache<Integer, Bitmap> cache;

    BitmapCache(int size) {
        cache = new LruCache<Integer, Bitmap>(size);
    }

    Bitmap getBitmap(int rf) {
        return cache.get(rf);
    }

    void clear() {
        cache.evictAll();
    }

    void putBitmap(int rf, Bitmap bitmap) {
        cache.put(rf, bitmap);
    }
}
