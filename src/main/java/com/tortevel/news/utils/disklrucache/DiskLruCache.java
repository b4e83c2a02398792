package com.tortevel.news.utils.disklrucache;

import java.io.File;
import java.io.IOException;

/**
 * The app's disk cache: a thin wrapper over com.jakewharton.disklrucache.DiskLruCache.
 */
public class DiskLruCache {

    private final com.jakewharton.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    /** Opens (or creates) the cache in directory; see the wrapped class for the arguments. */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(
                directory, appVersion, valueCount, maxSize));
    }

    public void close() throws IOException {
        cache.close();
    }
}
