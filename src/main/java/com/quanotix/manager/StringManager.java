/*
 * Static helpers for checking, masking and leniently parsing strings; they share no state. The two
 * parsers return 0 instead of throwing.
 */
package com.quanotix.manager;

import java.util.regex.Pattern;

/**
 * 字符串工具：手机号校验、手机号打码、数字解析。
 */
public class StringManager {

    /**
     * Accepts exactly 11 digits, where the first is 1 and the second is 3 to 9. So 13800000000
     * matches and 12000000000 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为手机号（1开头的11位数字）
     */
    public static boolean isMobileNO(String mobiles) {
        if (mobiles == null) {
            return false;
        }
        return MOBILE.matcher(mobiles).matches();
    }

    /**
     * 是否为错误的手机号：为空，或不是11位数字
     */
    public static boolean isBadCellphone(String phone) {
        // Looser than isMobileNO: any 11 digits pass. For example, 12000000000 is not bad here,
        // though isMobileNO rejects it.
        return phone == null || !phone.matches("\\d{11}");
    }

    /**
     * 手机号中间4位显示为*，如 138****0001；不足7位的原样返回
     */
    public static String getPhoStar(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        // Keeps the first 3 and last 4 characters. A 7-character input loses nothing; "12345678"
        // becomes "123****5678", dropping its one middle character.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 解析double，无法解析时返回0
     */
    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 解析int（小数取整数部分），无法解析时返回0
     */
    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            // Falls back to the double parse, so "12.9" gives 12 by truncation. Values beyond int
            // range are clamped by the cast, and null or unparsable text gives 0.
            return (int) parseDouble(s);
        }
    }
}
