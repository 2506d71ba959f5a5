/*
 * Logs each request and its response at debug level through a Spring MVC interceptor. preHandle
 * starts a TimeGapUtils timer keyed by "METHOD:URI". afterCompletion ends the timer under the same
 * key and then logs the outcome, parameters, headers, body, cookies, status and response headers.
 * All of this work runs only while debug logging is enabled.
 */
package com.velnotix.framework.web.interceptor;

import com.google.common.base.Joiner;
import com.velnotix.framework.common.utils.TimeGapUtils;
import com.velnotix.framework.web.util.WebUtils;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class LogInterceptor extends HandlerInterceptorAdapter {
	
	private static final Logger logger = LoggerFactory.getLogger(LogInterceptor.class);
	
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {
		// The timer starts only when debug is on, and afterCompletion ends it under the same
		// check, so start and end stay paired as long as the log level does not change in between.
		if(logger.isDebugEnabled())
			TimeGapUtils.start(request.getMethod()+":"+request.getRequestURI());
		return super.preHandle(request, response, handler);
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
			throws Exception {
		// Calling the parent first keeps the adapter's default behaviour before any logging
		// happens.
		super.afterCompletion(request, response, handler, ex);
		if(logger.isDebugEnabled()) {
			// The key must match the one built in preHandle exactly. Otherwise end cannot find the
			// timer that was started.
			TimeGapUtils.end(request.getMethod()+":"+request.getRequestURI());
			// ex is non-null only when handling threw, so its presence decides between the success
			// and failure wording.
			logger.debug("请求 {}:{} {}", request.getMethod(),request.getRequestURI(),ex==null?"成功":"失败");
			logger.debug("请求参数 :{}", parameterMapString(request.getParameterMap()));
			logger.debug("请求头 :{}", WebUtils.getHeaders());
			logger.debug("请求体 :{}", WebUtils.requestBody());
			logger.debug("请求cookie :{}", this.cookieString(request.getCookies()));
			
			logger.debug("响应状态码 :{}", response.getStatus());
			logger.debug("响应头 :{}", WebUtils.getHeaders(response));
		}
	}

	/**
	 * Flattens multi-valued parameters. For example, {a=[1,2], b=[3]} becomes "a=1,2,b=3". Values
	 * and pairs share the comma separator, so the split between values cannot be read back from
	 * the output.
	 */
	private String parameterMapString(Map<String, String[]> map) {
		Map<String, String> m = map.entrySet().stream().collect(
				Collectors.toMap(Map.Entry::getKey, e -> Joiner.on(",").join(e.getValue())));
		return Joiner.on(",").withKeyValueSeparator("=").join(m);
	}
	
	/**
	 * Renders each cookie as a bracketed list of its fields, with commas between cookies. For
	 * example, two cookies give "[name=x,...],[name=y,...]".
	 */
	private String cookieString(Cookie[] cookies) {
		StringBuffer stringBuffer = new StringBuffer();
		// the request carries no cookies at all
		if(cookies == null)
			return stringBuffer.toString();
		for(int i=0,length=cookies.length;i<length;i++) {
			Cookie cookie = cookies[i];
			stringBuffer.append("[");
			stringBuffer.append("name=").append(cookie.getName());
			stringBuffer.append(",");
			stringBuffer.append("value=").append(cookie.getValue());
			stringBuffer.append(",");
			stringBuffer.append("domain=").append(cookie.getDomain());
			stringBuffer.append(",");
			stringBuffer.append("path=").append(cookie.getPath());
			stringBuffer.append(",");
			stringBuffer.append("comment=").append(cookie.getComment());
			stringBuffer.append(",");
			stringBuffer.append("maxAge=").append(cookie.getMaxAge());
			stringBuffer.append(",");
			stringBuffer.append("version=").append(cookie.getVersion());
			stringBuffer.append("]");
			// The separator is skipped after the last cookie, so the string has no trailing comma.
			if(i!=length-1)
				stringBuffer.append(",");
		}
		return stringBuffer.toString();
	}
	
	public static void main(String[] args) {
		System.out.println(Collections.singletonMap("a", "b"));
	}

}
