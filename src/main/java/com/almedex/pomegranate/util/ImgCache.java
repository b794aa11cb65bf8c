/*
 * Builds, per instance, image options that cache in memory and on disk, scale to the exact target
 * size and decode as RGB_565.
 */
package com.almedex.pomegranate.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** Display options for pictures kept in the memory and disk caches. */
public class ImgCache {
    private final DisplayImageOptions options;

    public ImgCache(Context context) {
        // EXACTLY scales the decoded image down to the target view's size.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public DisplayImageOptions getCache() {
        return options;
    }
}
