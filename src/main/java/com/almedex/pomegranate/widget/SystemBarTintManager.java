/*
 * Reads the platform's status and navigation bar heights once. It then adds a full-width view of
 * the status bar's height to the top of the activity's decor view, hidden until enabled. Later
 * calls only set that view's background and visibility. Nothing here makes the window translucent.
 */
package com.almedex.pomegranate.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the status bar of a translucent window: a view of the status bar's height laid at the
 * top of the decor view.
 */
public class SystemBarTintManager {
    private final View statusBarView;
    private final SystemBarConfig config;

    public SystemBarTintManager(Activity activity) {
        config = new SystemBarConfig(activity.getResources());
        statusBarView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, config.statusBarHeight, Gravity.TOP);
        // Starts hidden, so building the manager changes nothing on screen until
        // setStatusBarTintEnabled(true) is called.
        statusBarView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarView, params);
    }

    public void setStatusBarTintResource(int res) {
        statusBarView.setBackgroundResource(res);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    /** The system bars' sizes, read from the platform's dimensions. */
    public static class SystemBarConfig {
        private final int statusBarHeight;
        private final int navigationBarHeight;

        SystemBarConfig(Resources res) {
            statusBarHeight = dimension(res, "status_bar_height");
            navigationBarHeight = dimension(res, "navigation_bar_height");
        }

        private static int dimension(Resources res, String name) {
            int id = res.getIdentifier(name, "dimen", "android");
            // getIdentifier gives 0 when the platform defines no such dimension, so the height
            // falls back to 0, and hasNavigationBar then reports false.
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public boolean hasNavigationBar() {
            return navigationBarHeight > 0;
        }
    }
}
