/*
 * Unchecked, message-only exception; ContextUtils raises it with the message 请登录 when a login is
 * required.
 */
package com.velnotix.framework.base.exception;

/**
 * 未登录
 */
public class NoLoginException extends RuntimeException {

    public NoLoginException(String message) {
        super(message);
    }
}
