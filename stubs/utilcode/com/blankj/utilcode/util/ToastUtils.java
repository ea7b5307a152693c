/*
 * Stand-in for com.blankj utilcode's ToastUtils (the served 1.30.7 is built on androidx, which isn't served):
 * only the members the app calls, showing a plain Toast on the running application.
 */
package com.blankj.utilcode.util;

import android.app.Application;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(app().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        // Caller's thread here; utilcode posts toasts to the main thread.
        Toast.makeText(app(), text, duration).show();
    }

    /** The running application, as the utilcode library finds it without an init call. */
    private static Application app() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
