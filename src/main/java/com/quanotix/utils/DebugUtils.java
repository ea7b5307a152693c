/*
 * Reports whether the running APK is debuggable by testing the FLAG_DEBUGGABLE bit in the
 * application's flags.
 */
package com.quanotix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 调试相关工具。
 */
public class DebugUtils {

    /**
     * 当前APK是否为可调试(debuggable)包
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // Any failure while reading the application info yields false instead of an exception.
            return false;
        }
    }
}
