/*
 * Holds the HTML pieces of the recharge tip text, a null-or-empty string test and a one-line
 * device description.
 */
package com.quanotix.utils;

import android.content.Context;
import android.os.Build;

/**
 * 通用工具：判空、设备信息、充值页的温馨提示文字(HTML)。
 */
public class MyUtils {

    /** 充值温馨提示 */
    public static final String tipStr1 = "<font color=\"#333333\">温馨提示：</font><br/>"
            + "1. 充值前请确认已开通存管账户并绑定银行卡；<br/>";
    /**
     * Each tip constant is an HTML fragment ending in <br/>, except the last one. They are meant
     * to be joined in order and rendered as HTML.
     */
    public static final String tipStr3 = "2. 充值资金实时到账，平台不收取充值手续费；<br/>";
    public static final String tipStr4 = "3. 单笔、单日充值限额以银行规定为准，详见右上角“限额说明”；<br/>";
    public static final String tipStr5 = "4. 充值遇到问题请联系客服。";

    /**
     * 为null或空串时返回true
     */
    public static boolean isEmpty(String str) {
        // A whitespace-only string counts as non-empty here, unlike QMUtil.isEmpty, which trims
        // first.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 设备信息：厂商、型号、系统版本
     */
    public static String getDeviceInfo(Context context) {
        // The result is the manufacturer, the model, the word Android and the release string,
        // separated by single spaces.
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
