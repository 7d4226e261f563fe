/*
 * Wraps the image loader's options builder, setting only in-memory caching and leaving every other
 * display option at the library default.
 */
package com.photo.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for the image loader.
 */
public class ImageOptions {
    public static DisplayImageOptions build(boolean cacheInMemory) {
        return new DisplayImageOptions.Builder().cacheInMemory(cacheInMemory).build();
    }
}
