package com.velnotix.framework.base.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A unit is expressed by its proportion to a common base unit; conversions go through that base.
 */
interface Unit<U extends Unit> {


    /**
     * 基础单位，用这个单位计算
     *
     * @return
     */
    U baseUnit();

    /**
     * 当前单位与基础单位的基数
     *
     * @return
     */
    double proportion();


    /**
     * 单位名称
     *
     * @return
     */
    String chineseName();

    /**
     * 转换为其他单位的数值
     *
     * @param number
     * @param unit
     * @return
     */
    default double convert(double number, U unit) {
        // Scales to the base and then divides by the target's proportion, e.g. 3 CM to MM is 10 *
        // 3 / 1 = 30. The result is unrounded and may carry binary floating-point error.
        return (proportion() * number) / unit.proportion();
    }

    /**
     * 转换为其他单位的数值
     *
     * @param number
     * @param unit
     * @return
     */
    default double convert(double number, U unit, int maximumFractionDigits) {
        // Rounds with HALF_EVEN (banker's rounding), so 2.5 to 0 digits gives 2.
        return convert(number, unit, maximumFractionDigits, RoundingMode.HALF_EVEN);
    }

    /**
     * 转换为其他单位的数值
     *
     * @param number
     * @param unit
     * @return
     */
    default double convert(double number, U unit, int maximumFractionDigits, RoundingMode roundingMode) {
        // The raw double is converted first. BigDecimal.valueOf uses its shortest decimal string,
        // so rounding applies to the printed value, not to the exact binary value.
        double result = convert(number, unit);
        return BigDecimal.valueOf(result).setScale(maximumFractionDigits, roundingMode).doubleValue();
    }


}
