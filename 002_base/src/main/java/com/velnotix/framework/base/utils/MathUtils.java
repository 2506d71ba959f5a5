package com.velnotix.framework.base.utils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Objects;
import java.util.OptionalDouble;

public class MathUtils {

    /**
     * 平均值
     *
     * @param defaultVal 默认值
     * @param numbers    计算值
     * @return 平均值结果
     */
    public static Double avg(double defaultVal, Double... numbers) {
        // Null elements are skipped. If the array is empty or all null, defaultVal is returned. A
        // null array throws.
        return Arrays.stream(numbers)
                .filter(Objects::nonNull)
                .mapToDouble(e -> e)
                .average().orElse(defaultVal);
    }

    /**
     * 平均值
     *
     * @param defaultVal 默认值
     * @param numbers    计算值
     * @return 平均值结果
     */
    public static Double avg(double defaultVal, Integer... numbers) {
        // The int average is computed exactly in double. Nulls are skipped.
        return Arrays.stream(numbers)
                .filter(Objects::nonNull)
                .mapToInt(e -> e)
                .average().orElse(defaultVal);
    }

    /**
     * 平均值 -返回可能为空值
     *
     * @param defaultVal 默认值
     * @param numbers    计算值
     * @return 平均值结果
     */
    public static Double avgNullable(Double defaultVal, Double... numbers) {
        // Same as avg, but the default may be null.
        OptionalDouble average = Arrays.stream(numbers)
                .filter(Objects::nonNull)
                .mapToDouble(e -> e)
                .average();
        if (average.isPresent()) {
            return average.getAsDouble();
        }
        return defaultVal;
    }

    /**
     * 平均值 -返回可能为空值
     *
     * @param defaultVal 默认值
     * @param numbers    计算值
     * @return 平均值结果
     */
    public static Integer avgNullable(Integer defaultVal, Integer... numbers) {
        OptionalDouble average = Arrays.stream(numbers)
                .filter(Objects::nonNull)
                .mapToDouble(Integer::intValue)
                .average();
        if (average.isPresent()) {
            // Rounds HALF_UP, so averaging 1 and 2 gives 1.5, which becomes 2, and -1.5 becomes
            // -2.
            return new BigDecimal(average.getAsDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        }
        return defaultVal;
    }
}
