/*
 * Null-tolerant helpers that round BigDecimals to Integer or Double, test sign, and narrow Long or
 * Byte to Integer.
 */
package com.velnotix.framework.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字类 基本数据类型相关 工具集
 */
public class NumberUtils {
    public static Integer integerValue(BigDecimal decimal) {
        return integerValue(decimal, 0);
    }

    /**
     * HALF_UP rounds ties away from zero: 2.5 gives 3 and -2.5 gives -3. A value beyond the int
     * range keeps only its low 32 bits in intValue.
     */
    public static Integer integerValue(BigDecimal decimal, int scale) {
        if (decimal == null) {
            return null;
        }
        return decimal.setScale(scale, RoundingMode.HALF_UP).intValue();
    }

    /**
     * 是否是正数
     *
     * @param number
     * @return
     */
    public static boolean isPositive(Number number) {
        // Comparison happens on the double value, so NaN gives false, as does null.
        return number != null && number.doubleValue() > 0;
    }

    /**
     * Rounds to two decimals; for example, BigDecimal 1.005 becomes 1.01, since the decimal digits
     * are exact before rounding.
     */
    public static Double doubleValue(BigDecimal decimal) {
        return doubleValue(decimal, 2);
    }

    public static Double doubleValue(BigDecimal decimal, int scale) {
        if (decimal == null) {
            return null;
        }
        return decimal.setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 负数或零转空
     *
     * @param number
     * @return
     */
    public static <T extends Number> T negativeOrZero2Null(T number) {
        // Collapses null, zero and negative values into null and returns a positive number
        // unchanged.
        if (number == null || number.doubleValue() <= 0) {
            return null;
        }
        return number;
    }

    /**
     * Narrowing keeps the low 32 bits: 4294967297L becomes 1.
     */
    public static Integer integerValue(Long longValue) {
        return longValue == null ? null : longValue.intValue();
    }

    public static Integer integerValue(Byte byteValue) {
        return null == byteValue ? null : byteValue.intValue();
    }
}
