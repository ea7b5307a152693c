/*
 * Two stateless helpers: dp-to-pixel conversion using the given resources' display density, and a
 * check of whether notifications are allowed for this app.
 */
package com.quanotix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.NotificationManagerCompat;
import android.util.TypedValue;

/**
 * 通用工具：dp转px、通知是否开启。
 */
public class CommonUtils {

    /**
     * dp 转 px
     */
    public static int dp2px(Resources res, float dp) {
        // The result is truncated, e.g. 10dp at density 1.5 gives 15, and 1dp at 0.75 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * 应用的通知是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
