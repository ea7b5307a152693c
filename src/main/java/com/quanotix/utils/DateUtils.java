/*
 * Time helpers: the current epoch time in milliseconds, and parsing of a date string with a
 * pattern given by the caller.
 */
package com.quanotix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期工具。
 */
public class DateUtils {

    /**
     * 当前时间(毫秒)
     */
    public static long getCurTimeLong() {
        return System.currentTimeMillis();
    }

    /**
     * 按 pattern 把日期字符串转成毫秒，格式不对时返回0
     */
    public static long getStringToDate(String dateString, String pattern) {
        // A new formatter is made on each call, so no instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            // A parse failure returns 0, which is the same value as the epoch start. Parsing reads
            // from the start of the string and may ignore trailing text.
            return format.parse(dateString).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
