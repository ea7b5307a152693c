package com.quanotix.backprocess.processutil.models;

/**
 * 进程保活特性的配置
 */
public class Features {
    /**
     * 保活实现方法
     */
    public static int BGK_METHOD = 0;
    /**
     * 是否在前台显示通知。默认为不显示
     */
    public static boolean showForeground = false;
    /**
     * 是否使用 Android Profile 来保活。默认使用
     */
    public static boolean showProfile = true;
}
