/*
 * Parses strings or objects into Optional numbers, returning empty instead of throwing for null,
 * blank-by-StringUtils or malformed input. The Object variants call toString and hand the text to
 * the matching string parser. Whitespace handling differs: Float and Long inputs are trimmed here,
 * Double parsing ignores surrounding spaces itself, and Integer input is not trimmed.
 */
package com.velnotix.framework.base.utils;

import java.util.Optional;

/**
 * 基本类型OPTIONAL
 *
 */
public class OptionalUtils {
    /**
     * No trim is applied, so a string with a leading space, such as " 12", fails Integer.parseInt
     * and gives empty.
     */
    public static Optional<Integer> str2Integer(String input) {
        if (StringUtils.isNullOrEmpty(input)) {
            return Optional.empty();
        }
        try {
            return Optional.of(Integer.parseInt(input));
        } catch (NumberFormatException ignore) {
            return Optional.empty();
        }
    }

    /**
     * 转换成干净的Float
     */
    public static Optional<Float> parseFloat(Object obj) {
        // Any object is accepted through its toString; a Float or Double passes through unchanged
        // in value.
        if (obj == null) {
            return Optional.empty();
        }
        return str2Float(obj.toString());
    }


    /**
     * 转换成干净的Long
     */
    public static Optional<Long> parseLong(Object obj) {
        // Long.parseLong does not skip spaces, so str2Long trims first and " 12" gives 12. A
        // decimal such as 12.0 gives empty.
        if (obj == null) {
            return Optional.empty();
        }
        return str2Long(obj.toString());
    }

    /**
     * 转换成干净的Float
     */
    public static Optional<Float> str2Float(String str) {
        if (StringUtils.isNullOrEmpty(str)) {
            return Optional.empty();
        }
        try {
            // Float.parseFloat accepts forms such as 1e3 or 2.5f as well as NaN, so these parse
            // rather than return empty.
            return Optional.of(Float.parseFloat(str.trim()));
        } catch (NumberFormatException ignore) {
            return Optional.empty();
        }
    }

    /**
     * 转换成干净的double
     * 对于空字符串和空指针返回空
     *
     * @param o 待解析字符串
     * @return Optional.empty() 无法解析时
     */
    public static Optional<Double> parseDouble(Object o) {
        // For example, parseDouble(3) reads "3" as 3.0. An object whose toString is not numeric
        // gives empty.
        if (o == null || StringUtils.isNullOrEmpty(o.toString())) {
            return Optional.empty();
        }
        return str2Double(o.toString());
    }

    /**
     * 转换成干净的double
     * 对于空字符串和空指针返回空
     *
     * @param in 待解析字符串
     * @return Optional.empty() 无法解析时
     */
    private static Optional<Double> str2Double(String in) {
        if (StringUtils.isNullOrEmpty(in)) {
            return Optional.empty();
        }
        try {
            return Optional.of(Double.parseDouble(in));
        } catch (NumberFormatException ignore) {
            return Optional.empty();
        }
    }

    /**
     * 转换成干净的integer
     * 对于空字符串和空指针返回空
     *
     * @param o 待解析字符串
     * @return Optional.empty() 无法解析时
     */
    public static Optional<Integer> parseInteger(Object o) {
        // Goes through toString, so a Double 12.0 becomes "12.0" and yields empty rather than 12.
        if (o == null || StringUtils.isNullOrEmpty(o.toString())) {
            return Optional.empty();
        }
        return str2Integer(o.toString());
    }

    private static Optional<Long> str2Long(String str) {
        if (StringUtils.isNullOrEmpty(str)) {
            return Optional.empty();
        }
        try {
            return Optional.of(Long.parseLong(str.trim()));
        } catch (NumberFormatException ignore) {
            return Optional.empty();
        }
    }

    /**
     * 空安全的获得字符串
     */
    public static Optional<String> getAsString(Object o) {
        // Null gives empty; anything else becomes its toString, even an empty string.
        if (o == null) {
            return Optional.empty();
        }
        return Optional.of(o.toString());
    }

}
