/*
 * Declares a default CustomResponseBodyResolver subclass as controller advice, marked to apply
 * only when no other CustomResponseBodyResolver bean is defined.
 */
package com.velnotix.framework.web;

import com.velnotix.framework.web.resolver.CustomResponseBodyResolver;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.bind.annotation.ControllerAdvice;

@Configuration
public class DefaultWebConfiguration {

	@ConditionalOnMissingBean(CustomResponseBodyResolver.class)
	@ControllerAdvice
	public class DefaultResponseBodyResolver extends CustomResponseBodyResolver {
		
		public DefaultResponseBodyResolver() {
			System.out.println("-----");
		}
		
	}
	
}
