package com.velnotix.framework.base.utils;

public class AssertUtils {

    /**
     * Throws IllegalArgumentException when the object is null.
     */
    public static void notNull(Object object) {
        // Only null fails; empty strings or collections pass this check.
        if (object == null) {
            throw new IllegalArgumentException("参数不能为空");
        }
    }
}
