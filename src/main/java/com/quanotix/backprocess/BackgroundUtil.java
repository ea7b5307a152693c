/*
 * Tells whether the app is in the foreground, using one of two methods the caller picks. Method 2
 * asks BaseApplication how many started activities it counts. Any other id falls back to scanning
 * the running processes for one named packageName with foreground importance.
 */
package com.quanotix.backprocess;

import android.app.ActivityManager;
import android.content.Context;

import com.quanotix.BaseApplication;

import java.util.List;

/**
 * 判断应用是否在前台。
 */
public class BackgroundUtil {
    /** 通过正在运行的进程判断 */
    public static final int BKGMETHOD_GETRUNNING_PROCESS = 1;
    /** 通过Application中已开始(onStart)的Activity计数判断 */
    public static final int BKGMETHOD_GETAPPLICATION_VALUE = 2;

    /**
     * @param context     上下文
     * @param methodID    判断方法，见 BKGMETHOD_*（Features.BGK_METHOD）
     * @param packageName 应用包名
     * @return 应用是否在前台
     */
    public static boolean isForeground(Context context, int methodID, String packageName) {
        if (methodID == BKGMETHOD_GETAPPLICATION_VALUE) {
            BaseApplication app = (BaseApplication) context.getApplicationContext();
            // At least one counted activity means foreground. For example, a count of 0 reports
            // background.
            return app.getAppCount() > 0;
        }
        return isProcessForeground(context, packageName);
    }

    /**
     * 通过 ActivityManager 的运行进程列表判断
     */
    private static boolean isProcessForeground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The list can be null, which is treated as background. On newer Android releases it holds
        // only the calling app's own processes.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The name must match exactly, so a secondary process such as packageName:remote does
            // not count.
            if (info.processName.equals(packageName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
