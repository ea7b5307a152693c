/*
 * Stand-in for com.blankj utilcode's AppUtils: the served utilcode (1.30.7) has no isAppDebug(Context),
 * which the app calls; only that member.
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class AppUtils {
    private AppUtils() {
    }

    /** Whether the app was built debuggable. */
    public static boolean isAppDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
