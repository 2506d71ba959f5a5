package com.velnotix.framework.base.criteria.predicate;

import com.velnotix.framework.base.utils.ObjectUtils;
import com.velnotix.framework.base.utils.ToListUtils;

import java.math.BigDecimal;
import java.util.function.BiPredicate;

/**
 * 运算符, x 为左侧表达式的值, y 为右侧的值
 */
public enum Operator {
    /** = */
    EQ(Operator::equal),
    /** != */
    NEQ((x, y) -> !equal(x, y)),
    /** < */
    LT((x, y) -> x != null && y != null && compare(x, y) < 0),
    /** <= */
    LE((x, y) -> x != null && y != null && compare(x, y) <= 0),
    /** > */
    GT((x, y) -> x != null && y != null && compare(x, y) > 0),
    /** >= */
    GE((x, y) -> x != null && y != null && compare(x, y) >= 0),
    /** like %y% */
    CI((x, y) -> x != null && String.valueOf(x).contains(String.valueOf(y))),
    /** not like %y% */
    NCI((x, y) -> !CI.evaluate(x, y)),
    /** like y% */
    BW((x, y) -> x != null && String.valueOf(x).startsWith(String.valueOf(y))),
    /** not like y% */
    NBW((x, y) -> !BW.evaluate(x, y)),
    /** like %y */
    EW((x, y) -> x != null && String.valueOf(x).endsWith(String.valueOf(y))),
    /** not like %y */
    NEW((x, y) -> !EW.evaluate(x, y)),
    /** in, y is a collection, an array or comma separated text */
    IN((x, y) -> ToListUtils.toList(y, ",", ToListUtils.Strategy.cast).stream().anyMatch(e -> equal(x, e))),
    /** not in */
    NIN((x, y) -> !IN.evaluate(x, y)),
    /** is null */
    NU((x, y) -> x == null),
    /** is not null */
    NNU((x, y) -> x != null),
    /** null, "", or an empty collection, map or array */
    EMP((x, y) -> ObjectUtils.isEmpty(x)),
    /** not empty */
    NEMP((x, y) -> !ObjectUtils.isEmpty(x));

    private final BiPredicate<Object, Object> predicate;

    Operator(BiPredicate<Object, Object> predicate) {
        this.predicate = predicate;
    }

    /**
     * x and y go straight to the predicate; each constant decides how it treats null.
     */
    public boolean evaluate(Object x, Object y) {
        return predicate.test(x, y);
    }

    /**
     * Two nulls are equal; numbers compare by value, also against numeric text; other values of
     * different types compare by their string form.
     */
    private static boolean equal(Object x, Object y) {
        // A null side equals only another null, so NEQ is true for null against a value.
        if (x == null || y == null) {
            return x == y;
        }
        BigDecimal[] numbers = numbers(x, y);
        if (numbers != null) {
            return numbers[0].compareTo(numbers[1]) == 0;
        }
        // Different classes with the same string form match, e.g. enum Y and "Y"; same-class
        // values rely on equals alone.
        return x.equals(y) || (x.getClass() != y.getClass() && String.valueOf(x).equals(String.valueOf(y)));
    }

    private static int compare(Object x, Object y) {
        BigDecimal[] numbers = numbers(x, y);
        if (numbers != null) {
            return numbers[0].compareTo(numbers[1]);
        }
        // Only same-class Comparables use their natural order; mixed types fall back to comparing
        // string forms.
        if (x instanceof Comparable && x.getClass() == y.getClass()) {
            return ((Comparable) x).compareTo(y);
        }
        return String.valueOf(x).compareTo(String.valueOf(y));
    }

    /**
     * Both values as numbers when one of them is a Number and the other a Number or numeric text,
     * else null.
     */
    private static BigDecimal[] numbers(Object x, Object y) {
        // Needs at least one Number, so two numeric strings compare as text: "10" sorts before
        // "9".
        if (!(x instanceof Number) && !(y instanceof Number)) {
            return null;
        }
        BigDecimal a = decimal(x);
        BigDecimal b = decimal(y);
        // Non-numeric text on either side gives null, and the caller falls back to the other
        // comparisons.
        return a == null || b == null ? null : new BigDecimal[]{a, b};
    }

    private static BigDecimal decimal(Object value) {
        if (value instanceof Number || value instanceof String) {
            try {
                // Trimmed first, so " 5 " parses; NaN or Infinity from a Double fail here and give
                // null.
                return new BigDecimal(value.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
