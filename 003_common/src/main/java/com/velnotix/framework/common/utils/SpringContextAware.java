/*
 * Spring component that hands the ApplicationContext to SpringContextUtils' static holder when the
 * context sets it.
 */
package com.velnotix.framework.common.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Forces eager creation even when beans default to lazy, so the holder is filled at startup.
 */
@Lazy(false)
@Component
public class SpringContextAware implements ApplicationContextAware {

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		SpringContextUtils.setApplicationContext(applicationContext);
	}
}
