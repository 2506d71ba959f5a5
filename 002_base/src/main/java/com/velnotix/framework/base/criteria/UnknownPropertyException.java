/*
 * Unchecked exception holding only a message; callers need not declare it.
 */
package com.velnotix.framework.base.criteria;

/**
 * 未知的属性
 */
public class UnknownPropertyException extends RuntimeException {

    public UnknownPropertyException(String message) {
        super(message);
    }
}
