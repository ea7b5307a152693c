/*
 * Generic emptiness test over null, character sequences, collections and maps. Any other non-null
 * object counts as present.
 */
package com.quanotix.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 判空工具。
 */
public class QMUtil {

    /**
     * null、只有空白的字符串、空集合/空Map 返回true；其他对象（如数字）不为null即不为空
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // The text is trimmed first, so "   " counts as empty.
            return obj.toString().trim().length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Every other type falls through to here, so an empty array or the number zero counts as
        // not empty.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
