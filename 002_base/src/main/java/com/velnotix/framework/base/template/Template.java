/*
 * Single-method callback that produces a T and may throw any exception.
 */
package com.velnotix.framework.base.template;

public interface Template<T> {
	
	public T execute() throws Exception;

}
