/*
 * Adds the light-status-bar flag to the decor view on Android 6.0 and later, keeping flags already
 * set, so status bar icons draw dark; earlier versions are unchanged.
 */
package com.quanotix.statusbarlib;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具。
 */
public class StatusBarUtils {

    /**
     * 状态栏亮色模式：状态栏文字和图标变为深色（Android 6.0 及以上）
     */
    public static void StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
