/*
 * Debounces clicks with one static timestamp shared by every caller, so a click on one button can
 * block a quick click on another.
 */
package com.quanotix.utils;

/**
 * 防止按钮快速重复点击。
 */
public class ClickUtil {
    private static long lastClickTime;

    /**
     * 距上次点击不到 interval 毫秒时返回true（视为重复点击）
     */
    public static boolean isFastDoubleClick(long interval) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A negative gap, as after the clock moves back, counts as a new click. A blocked click
        // does not move lastClickTime.
        if (timeD >= 0 && timeD < interval) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
