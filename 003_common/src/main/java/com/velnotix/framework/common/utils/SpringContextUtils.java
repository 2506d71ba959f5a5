package com.velnotix.framework.common.utils;

import org.springframework.context.ApplicationContext;

/**
 * Static holder of the ApplicationContext, set by SpringContextAware at startup.
 */
public class SpringContextUtils {

	/**
	 * Null until setApplicationContext runs; a later call replaces the previous context.
	 */
	private static ApplicationContext applicationContext;

	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public static void setApplicationContext(ApplicationContext applicationContext) {
		SpringContextUtils.applicationContext = applicationContext;
	}
}
