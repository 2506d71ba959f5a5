/*
 * Null-tolerant string checks. For example, "  " is blank but not null or empty.
 */
package com.velnotix.framework.base.utils;

public class StringUtils {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Null, or empty after trimming.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static String nullToEmpty(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }
}
