package com.velnotix.framework.web.util;

import com.google.common.collect.Maps;
import com.velnotix.framework.web.Constants;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.util.StreamUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.util.ContentCachingRequestWrapper;

/**
 * Static access to the request bound to the current thread by Spring MVC.
 */
public class WebUtils {

	/**
	 * Null outside a request.
	 */
	public static HttpServletRequest getRequest() {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		// Other RequestAttributes types, not only a missing request, also give null.
		return attributes instanceof ServletRequestAttributes ? ((ServletRequestAttributes) attributes).getRequest() : null;
	}

	/**
	 * Null when the request has no session.
	 */
	public static Object getSessionAttribute(String name) {
		// false keeps this lookup from creating a session.
		HttpSession session = getRequest().getSession(false);
		return session == null ? null : session.getAttribute(name);
	}

	public static String findCookValue(String name) {
		// With duplicate names, Spring returns the first matching cookie.
		Cookie cookie = org.springframework.web.util.WebUtils.getCookie(getRequest(), name);
		return cookie == null ? null : cookie.getValue();
	}

	/**
	 * The body is kept as a request attribute, so later calls in the same request get the same
	 * text. Once a handler has read the stream, the body comes from a ContentCachingRequestWrapper
	 * around the request; otherwise it is read from the stream.
	 */
	public static String requestBody() {
		HttpServletRequest request = getRequest();
		Object body = request.getAttribute(Constants.REQUEST_BODY_KEY);
		if (body == null) {
			String encoding = request.getCharacterEncoding();
			// Without a declared encoding the body is decoded as UTF-8.
			Charset charset = encoding == null ? StandardCharsets.UTF_8 : Charset.forName(encoding);
			ContentCachingRequestWrapper wrapper = org.springframework.web.util.WebUtils.getNativeRequest(request,
					ContentCachingRequestWrapper.class);
			try {
				// An empty cache means the stream has not been read yet, so it is read directly;
				// otherwise the stream is already consumed.
				body = wrapper != null && wrapper.getContentAsByteArray().length > 0
						? new String(wrapper.getContentAsByteArray(), charset)
						: StreamUtils.copyToString(request.getInputStream(), charset);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			// Stored so a second call doesn't try to reread a consumed stream.
			request.setAttribute(Constants.REQUEST_BODY_KEY, body);
		}
		return (String) body;
	}

	public static Map<String, String> getHeaders() {
		HttpServletRequest request = getRequest();
		// One value per name: getHeader returns only the first of repeated headers.
		return Maps.toMap(Collections.list(request.getHeaderNames()), request::getHeader);
	}

	public static Map<String, String> getHeaders(HttpServletResponse response) {
		return Maps.toMap(response.getHeaderNames(), response::getHeader);
	}
}
