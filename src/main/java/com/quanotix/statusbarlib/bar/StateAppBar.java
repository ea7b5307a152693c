/*
 * Two static helpers that change the status bar on Android 5.0 and later and do nothing on earlier
 * versions. Both clear the translucent-status flag and turn on drawing of system bar backgrounds,
 * which setStatusBarColor needs in order to take effect.
 */
package com.quanotix.statusbarlib.bar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色 / 沉浸式状态栏（Android 5.0 及以上）。
 */
public class StateAppBar {

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }

    /**
     * 内容延伸到状态栏下面（沉浸式）
     *
     * @param hideStatusBarBackground true 时状态栏完全透明，否则为半透明黑色
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (hideStatusBarBackground) {
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // An alpha of 0x40 over black gives black at about 25% opacity.
                window.setStatusBarColor(0x40000000);
            }
            View decorView = window.getDecorView();
            // Replaces every existing UI flag instead of OR-ing them in, so a light-status flag
            // set earlier is cleared. Layout-fullscreen lets content draw under the bar, and
            // layout-stable keeps the insets steady.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
