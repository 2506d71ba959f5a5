/*
 * Unchecked exception holding only a message; callers need not declare it.
 */
package com.velnotix.framework.web.exception;

/**
 * 没有权限
 */
public class NoAuthorityException extends RuntimeException {

	public NoAuthorityException(String message) {
		super(message);
	}
}
