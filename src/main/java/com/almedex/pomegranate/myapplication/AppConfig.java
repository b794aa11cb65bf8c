/*
 * Builds one image display configuration and one loading listener when the class loads, and hands
 * the same two instances to every caller, so all screens share the same caching and fade
 * behaviour.
 */
package com.almedex.pomegranate.myapplication;

import android.graphics.Bitmap;

import com.almedex.pomegranate.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Image display options and loading listener shared across the app. */
public class AppConfig {
    /**
     * Caches in memory and on disk; RGB_565 decodes at two bytes per pixel instead of four.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    private static final ImageLoadingListener LOADING = new AnimateFirstDisplayListener();

    public static DisplayImageOptions getOptions() {
        return OPTIONS;
    }

    public static ImageLoadingListener getLoading() {
        return LOADING;
    }
}
