/*
 * Base activity whose onCreate runs a fixed sequence of overridable hooks. First come an optional
 * no-title request, translucent system bars and an immersive overlay with status-bar tint. Then
 * come super.onCreate, the content layout from getLayoutID, initView and initData. Window features
 * are requested before any content is set, because the platform rejects feature requests after
 * that. hideSystemUI and showSystemUI switch fullscreen and immersive flags on the decor view
 * saved by initWindow and turn the tint off or on. The decor view and tint are changed only when
 * initWindow has run.
 */
package com.almedex.pomegranate.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.WindowCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.almedex.pomegranate.widget.SystemBarTintManager;
import com.almedex.shiliutao.R;

public class BaseFragmentActivity extends FragmentActivity implements ViewDataInterface {
    public boolean isNavigation() {
        return false;
    }

    public void navigation() {

        // Runs from onCreate before setContentView, which is the only point where the no-title
        // feature can still be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }


    /**
     * 子类重写是否需要沉浸式状态栏
     */
    protected boolean isImmersion() {
        return false;
    }

    /**
     * 子类重写添加自定义布局文件
     */
    public int getLayoutID() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isNavigation()) {
            navigation();
        }
        // Makes both bars translucent directly, with no tint manager, so hasNavBar stays false on
        // this path.
        if (isTranslucentBars()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (isImmersion()) {
            getWindow().requestFeature(WindowCompat.FEATURE_ACTION_BAR_OVERLAY);
            initWindow();
        }
        super.onCreate(savedInstanceState);
        // Zero means no layout, leaving the subclass free to set its content itself in initView.
        if (getLayoutID() != 0) {
            setContentView(getLayoutID());
        }
        // initView runs before initData, and both run after the layout is set, so views can be
        // looked up in either one.
        initView();
        initData();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    private SystemBarTintManager tintManager;
    private View mDecorView;

    /**
     * 沉淀式透明状态样外加其他处理
     */
    protected int setStatusbar() {
        return 0;
    }

    @TargetApi(19)
    private void initWindow() {
        // Below API 19 no flags or tint are applied and tintManager stays null, but the decor view
        // is still saved so hide and show can change its visibility flags.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            tintManager = new SystemBarTintManager(this);
            // A non-zero return from setStatusbar is used as the tint colour resource, and zero
            // falls back to transparent.
            if (setStatusbar() != 0) {
                tintManager.setStatusBarTintResource(setStatusbar());
            } else {
                tintManager.setStatusBarTintResource(R.color.transparent);
            }
            tintManager.setStatusBarTintEnabled(true);
        }
        mDecorView = getWindow().getDecorView();
    }


    private boolean hasHideSystemUi;

    /**
     * 隐藏系统导航提示栏
     */
    @TargetApi(19)
    public void hideSystemUI() {
        hasHideSystemUi = true;
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The decor view is non-null only after initWindow, which runs only when isImmersion
        // returns true.
        if (mDecorView != null) {
            mDecorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        // The tint is turned off while hidden so no tinted strip is drawn where the status bar
        // was.
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(false);
        }
    }

    /**
     * 显示系统导航提示栏
     */
    @TargetApi(16)
    public void showSystemUI() {
        hasHideSystemUi = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mDecorView != null) {
            // The layout-stable, layout-fullscreen and hide-navigation layout flags stay set, so
            // content keeps its position when the bars return. Only the FULLSCREEN and IMMERSIVE
            // flags are dropped.
            mDecorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    /**
     * 判断是否存在导航栏
     */
    public boolean hasNavBar() {
        // Without a tint manager, meaning immersion is off or the API is below 19, this reports no
        // navigation bar.
        if (null == tintManager) {
            return false;
        }
        SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
        return config.hasNavigationBar();
    }

    /**
     * 是否沉漫状态
     */
    protected boolean isTranslucentBars() {
        return false;
    }
}
