/*
 * Turns an arbitrary value into a new List. Strings are split by a regex. Object arrays and
 * Iterables are copied element by element. Each primitive array type is boxed element by element,
 * since none of them is an Object[]. Any other value becomes a one-element list. Strategy only
 * decides what a null value does: empty list, null, or IllegalArgumentException.
 */
package com.velnotix.framework.base.utils;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

public class ToListUtils {

    /**
     * These choices apply only to a null input; non-null values are converted the same way under
     * every strategy.
     */
    public enum Strategy {
        throwException,
        returnNull,
        cast;
    }

    public static List toList(Object value, String split, Strategy strategy) {
        // A null strategy falls back to cast, so toList(null, ",", null) returns an empty list.
        strategy = strategy == null ? Strategy.cast : strategy;
        if (null == value) {
            switch (strategy) {
                case cast:
                    // This empty list is immutable, unlike the new ArrayList returned for every
                    // non-null input.
                    return Collections.EMPTY_LIST;
                case returnNull:
                    return null;
                // Only throwException reaches this branch, since the other two constants return
                // above.
                default:
                    throw new IllegalArgumentException("null not convert list");
            }
        }
        if (value instanceof String) {
            // split treats the separator as a regex and drops trailing empty strings. For example,
            // "a,b,," with "," gives [a, b], and "a.b" split by "." gives an empty list. Such
            // separators can be escaped with EscapeUtils.escapeRegexSpecialWord.
            return Lists.newArrayList(((String) value).split(split));
        } else if (value instanceof Object[]) {
            // Covers any reference-element array such as String[] or Integer[]; the elements are
            // copied into a new list, not viewed.
            return Lists.newArrayList((Object[]) value);
        } else if (value instanceof Iterable) {
            // A Map is not Iterable, so a Map falls through to the single-element case at the end.
            return Lists.newArrayList((Iterable) value);
        } else if (value instanceof boolean[]) {
            boolean[] ary = (boolean[]) value;
            List r = Lists.newArrayListWithCapacity(ary.length);
            // Each primitive is autoboxed; for example, int[]{1, 2} becomes a list of the Integers
            // 1 and 2, and char[] elements become Characters.
            for (Object element : ary) {
                r.add(element);
            }

            return r;
        } else if (value instanceof byte[]) {
            byte[] ary = (byte[]) value;
            List r = Lists.newArrayListWithCapacity(ary.length);
            for (Object element : ary) {
                r.add(element);
            }
            return r;
        } else if (value instanceof char[]) {
            char[] ary = (char[]) value;
            List r = Lists.newArrayListWithCapacity(ary.length);
            for (Object element : ary) {
                r.add(element);
            }
            return r;
        } else if (value instanceof double[]) {
            double[] ary = (double[]) value;
            List r = Lists.newArrayListWithCapacity(ary.length);
            for (Object element : ary) {
                r.add(element);
            }
            return r;
        } else if (value instanceof float[]) {
            float[] ary = (float[]) value;
            List r = Lists.newArrayListWithCapacity(ary.length);
            for (Object element : ary) {
                r.add(element);
            }
            return r;
        } else if (value instanceof int[]) {
            int[] ary = (int[]) value;
            List r = Lists.newArrayListWithCapacity(ary.length);
            for (Object element : ary) {
                r.add(element);
            }
            return r;
        } else if (value instanceof long[]) {
            long[] ary = (long[]) value;
            List r = Lists.newArrayListWithCapacity(ary.length);
            for (Object element : ary) {
                r.add(element);
            }
            return r;
        } else if (value instanceof short[]) {
            short[] ary = (short[]) value;
            List r = Lists.newArrayListWithCapacity(ary.length);
            for (Object element : ary) {
                r.add(element);
            }
            return r;
        }

        // Any remaining value, such as an Integer 5 or a Map, is wrapped as the single element of
        // a new list.
        return Lists.newArrayList(value);
    }
}
