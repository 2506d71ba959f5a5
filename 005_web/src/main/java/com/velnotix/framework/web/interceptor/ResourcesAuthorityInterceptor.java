/*
 * Rejects requests whose path is constrained unless the current user holds a matching permission.
 * preHandle takes the request's lookup path and passes it through when no constrained pattern
 * matches. Otherwise it gets the current user from ContextUtils and tests that user's permission
 * patterns against the path with Ant-style matching. If no permission matches, it throws
 * NoAuthorityException instead of returning false. A null or empty constrained set lets every
 * request through.
 */
package com.velnotix.framework.web.interceptor;

import com.velnotix.framework.base.user.User;
import com.velnotix.framework.base.utils.ContextUtils;
import com.velnotix.framework.web.exception.NoAuthorityException;

import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.CollectionUtils;
import org.springframework.util.PathMatcher;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.util.UrlPathHelper;

public class ResourcesAuthorityInterceptor extends HandlerInterceptorAdapter {
	
	private static final Logger LOG = LoggerFactory.getLogger(ResourcesAuthorityInterceptor.class);

	private PathMatcher pathMatcher = new AntPathMatcher();

	private UrlPathHelper urlPathHelper = new UrlPathHelper();
	
	/**
	 * Null means no path is constrained. It can be supplied through the constructor or the setter.
	 */
	private Set<String> constrainedResources = null;
	
	public ResourcesAuthorityInterceptor() {
		
	}
	
	public ResourcesAuthorityInterceptor(Set<String> constrainedResources) {
		this.constrainedResources = constrainedResources;
	}
	
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {
		/**
		 * 匹配是否需要预制权限，pathMatch
		 * 1. 登录
		 * 2. 获取用户权限
		 * 3. 与当前相应的method 匹配，AntPathMatcher
		 * 4. 通过或者不通过
		 */
		// The decoded path without path parameters that the dispatcher maps to its handler.
		String resources = urlPathHelper.getLookupPathForRequest(request);

		// With nothing configured, the user lookup is skipped entirely.
		if(CollectionUtils.isEmpty(constrainedResources))
			return true;
		
		if(!constrainedResources.stream().anyMatch(e -> pathMatcher.match("/"+e, resources)))
			return true;
		
		User user = ContextUtils.currentUser(true);
		List<String> permissions = user.permissions(); 
		
		// 是否有权限
		boolean pass = permissions.stream().anyMatch(e -> pathMatcher.match(e, resources));
		
		if(!pass) {
			LOG.debug("用户 {} 调用方法 {} 失败,没有权限", user.getId(), resources);
			throw new NoAuthorityException("没有权限");
		} 
		
		return true;
	}

	
	public Set<String> getConstrainedResources() {
		return constrainedResources;
	}
	
	public void setConstrainedResources(Set<String> constrainedResources) {
		this.constrainedResources = constrainedResources;
	}
	
}
