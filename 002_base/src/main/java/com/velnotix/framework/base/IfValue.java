/*
 * Value test, with shared null, not-null, blank and not-blank checks.
 */
package com.velnotix.framework.base;

public interface IfValue<V> {
    boolean ifValue(V value);

    IfValue IF_VALUE_NULL =v-> v==null;

    IfValue IF_VALUE_NOT_NULL =v-> v!=null;

    /**
     * Only Strings can be blank when non-null, so "  " is blank but an empty list is not.
     */
    IfValue IF_VALUE_BLANK=v-> IF_VALUE_NULL.ifValue(v) ||
            (v instanceof String && String.valueOf(v).trim().isEmpty());

    IfValue IF_VALUE_NOT_BLANK=e-> !IF_VALUE_BLANK.ifValue(e);

}
