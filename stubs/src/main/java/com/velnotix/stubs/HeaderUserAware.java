package com.velnotix.stubs;

import com.velnotix.framework.base.user.User;
import com.velnotix.framework.base.user.UserAware;
import com.velnotix.framework.base.utils.StringUtils;
import com.velnotix.framework.base.utils.ToListUtils;
import com.velnotix.framework.web.util.WebUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the sign-in service: the current user is read from the current request's headers,
 * X-User for the id and X-Permissions for comma-separated permission patterns. Without X-User
 * nobody is logged in.
 */
public class HeaderUserAware implements UserAware<String> {

    @Override
    public User<String> currentUser() {
        HttpServletRequest request = WebUtils.getRequest();
        String id = request == null ? null : request.getHeader("X-User");
        if (StringUtils.isBlank(id)) {
            return null;
        }
        List permissions = ToListUtils.toList(request.getHeader("X-Permissions"), ",", ToListUtils.Strategy.cast);
        return new User<String>() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public List permissions() {
                return permissions;
            }
        };
    }
}
