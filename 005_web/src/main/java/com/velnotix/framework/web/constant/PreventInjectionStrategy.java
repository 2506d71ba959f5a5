/*
 * Enumerates three strategies: throwException, replace and none.
 */
package com.velnotix.framework.web.constant;

public enum PreventInjectionStrategy {

	throwException,
	replace,
	none;
	
}
