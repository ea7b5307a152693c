/*
 * Validates an 18-character ID number in three steps: 17 digits plus a digit or X, a strict birth
 * date in characters 7 to 14 that is not in the future, and the weighted-sum check character.
 */
package com.quanotix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验（18位）：格式、出生日期和最后一位校验码
 */
public class IDCardUtil {
    /** 前17位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以11的余数对应的校验码 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 身份证号有效时返回 true
     */
    public static boolean IDCardValidate(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Trimming and upper-casing let surrounding spaces and a lowercase x pass.
        String id = idCard.trim().toUpperCase();
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        // 出生日期（第7到14位）须是有效的、不晚于今天的日期
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible dates such as 20230230 instead of rolling them
        // over into March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(id.substring(6, 14));
            if (birthday.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        // 校验码
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a weighted sum of 200 gives 200 % 11 = 2, so the last character must be
        // 'X'.
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }
}
