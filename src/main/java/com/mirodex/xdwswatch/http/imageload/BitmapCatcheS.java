/*
 * Memory cache for Volley's ImageLoader that keeps bitmaps by URL in an LruCache capped at 10 MiB,
 * dropping the least recently used ones first.
 */
package com.mirodex.xdwswatch.http.imageload;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 描述: imageload
 */
public class BitmapCatcheS implements ImageLoader.ImageCache {

    int maxSize = 10 * 1024 * 1024;
    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            maxSize) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Entry size is bytes per row times rows, e.g. a 100×100 ARGB_8888 bitmap counts 400 ×
            // 100 = 40,000 bytes toward the 10,485,760 limit.
            return value.getRowBytes() * value.getHeight();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }



}
