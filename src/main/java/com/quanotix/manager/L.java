/*
 * Wraps android.util.Log so that every call writes nothing unless the static isDebug flag is true.
 * The one-argument forms use the fixed tag; the two-argument forms use the caller's tag. The flag
 * starts false, so messages logged before it is set are dropped.
 */
package com.quanotix.manager;

import android.util.Log;

/**
 * 日志工具：只在调试包(isDebug)中输出日志。
 */
public class L {
    private static final String TAG = "quanotix";

    /**
     * 是否为调试包，BaseApplication.onCreate 按 APK 的 debuggable 标志设置。
     */
    public static boolean isDebug = false;

    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void v(String msg) {
        if (isDebug)
            Log.v(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug)
            Log.w(tag, msg);
    }
}
