/*
 * Keeps decoded bitmaps in one process-wide LruCache that Volley's ImageLoader reads and fills
 * through getBitmap and putBitmap.
 */
package com.tortevel.news.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory image cache for ImageLoader, keyed by url, sized to an eighth of the heap.
 */
public class LruImageCache implements ImageLoader.ImageCache {

    private static LruImageCache instance;
    private final LruCache<String, Bitmap> cache;

    private LruImageCache() {
        // The limit is in bytes because sizeOf returns each bitmap's byte count; a 64 MB heap
        // gives an 8 MB cache, and the least recently used bitmaps are evicted past it.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public static synchronized LruImageCache instance() {
        if (instance == null) {
            instance = new LruImageCache();
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
