/*
 * Builds cache-key fragments from the HTTP request bound to the current thread. The public key
 * method first makes sure a request is available through WebUtils.getRequest and throws
 * NoWebContentException if not, then hands off to the subclass's generator. Each nested subclass
 * reads one source: a request attribute, a session attribute, a cookie, a header, a parameter, the
 * query string or the body. When that value is missing or blank it returns "{}" instead. None of
 * the shown generators use params or method.
 */
package com.velnotix.framework.web;

import com.velnotix.framework.base.utils.DigestUtils;
import com.velnotix.framework.base.utils.StringUtils;
import com.velnotix.framework.common.cache.KeyGenerator;
import com.velnotix.framework.web.util.WebUtils;

import java.lang.reflect.Method;

public abstract class AbstractWebCacheKeyGenerator implements KeyGenerator {
	
	@Override
	public String key(String key, Object[] params, Method method) throws Exception {
		// With true, a missing request throws here, so the generators below can call
		// WebUtils.getRequest() without a null check.
		this.isWebContent(true);
		return this.generator(key, params, method);
	}
	
	
	protected abstract String generator(String key, Object[] params, Method method);
	
	/**
	 * Passing false lets a caller test for a request without getting an exception.
	 */
	protected boolean isWebContent(boolean tryThrow) {
		boolean isWebContent = null != WebUtils.getRequest();
		if(!isWebContent && tryThrow) {
			throw new NoWebContentException();
		}
		return isWebContent;
	}
	
	public static class RequestKeyGenerator extends AbstractWebCacheKeyGenerator {

		@Override
		public String generator(String key, Object[] params, Method method) {
			Object attribute = WebUtils.getRequest().getAttribute(key);
			// A null attribute becomes "{}", so the key is never null and every request without
			// the attribute shares one key.
			return attribute==null?"{}":String.valueOf(attribute);
		}
		
	}
	
	public static class SessionKeyGenerator extends AbstractWebCacheKeyGenerator {

		@Override
		public String generator(String key, Object[] params, Method method) {
			Object attribute = WebUtils.getSessionAttribute(key);
			return attribute==null?"{}":String.valueOf(attribute);
		}
		
	}
	
	public static class CookieKeyGenerator extends AbstractWebCacheKeyGenerator {
		
		@Override
		public String generator(String key, Object[] params, Method method) {
			String cookie =  WebUtils.findCookValue(key);
			return StringUtils.isBlank(cookie)?"{}":cookie;
		}
		
	}
	
	public static class HeaderKeyGenerator extends AbstractWebCacheKeyGenerator {
		
		@Override
		public String generator(String key, Object[] params, Method method) {
			String attribute = WebUtils.getRequest().getHeader(key);
			return StringUtils.isBlank(attribute)?"{}":attribute;
		}
		
	}

	public static class ParameterKeyGenerator extends AbstractWebCacheKeyGenerator {
		
		@Override
		public String generator(String key, Object[] params, Method method) {
			String attribute = WebUtils.getRequest().getParameter(key);
			return StringUtils.isBlank(attribute)?"{}":attribute;
		}
		
	}
	
	public static class QueryStringKeyGenerator extends AbstractWebCacheKeyGenerator {
		
		@Override
		public String generator(String key, Object[] params, Method method) {
			// The key argument is ignored and the whole raw query string is used, so "a=1&b=2" and
			// "b=2&a=1" give different keys.
			String attribute = WebUtils.getRequest().getQueryString();
			return StringUtils.isBlank(attribute)?"{}":attribute;
		}
		
	}
	
	public static class RequestBodyKeyGenerator extends AbstractWebCacheKeyGenerator {
		
		@Override
		public String generator(String key, Object[] params, Method method) {
			String attribute = WebUtils.requestBody();
			// Keys on an MD5 digest of the body rather than the body itself, so the key length
			// stays fixed however large the payload is.
			return StringUtils.isBlank(attribute)?"{}":DigestUtils.digest(attribute, DigestUtils.Digest.MD5_32);
		}
		
	}
	
	public static class NoWebContentException extends RuntimeException {
		
	}

	
}
