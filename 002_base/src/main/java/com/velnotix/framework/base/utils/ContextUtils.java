/*
 * Static access point for the current user. It asks a single UserAware delegate set once for the
 * whole process. Every accessor goes through currentUser, which either throws NoLoginException or
 * returns null when no delegate is set or it reports no user. Tenant, id and permissions are then
 * read from that user.
 */
package com.velnotix.framework.base.utils;

import com.velnotix.framework.base.exception.NoLoginException;
import com.velnotix.framework.base.user.User;
import com.velnotix.framework.base.user.UserAware;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ContextUtils {
    /**
     * One static field shared by all threads; setDelegate must run before lookups, or every call
     * behaves as not logged in.
     */
    private static UserAware<?> delegate;

    public static UserAware<? extends Serializable> getDelegate() {
        return delegate;
    }

    public static void setDelegate(UserAware<? extends Serializable> delegate) {
        ContextUtils.delegate = delegate;
    }

    public static <ID extends Serializable> User<ID> currentUser(boolean throwNoLogin) {
        // delegate.currentUser() is called once for the null check and again for the result, so
        // the delegate is queried twice per lookup.
        if (null == delegate || null == delegate.currentUser()) {
            if (throwNoLogin) {
                throw new NoLoginException("请登录");
            }
            return null;
        }
        // The cast is unchecked; the caller's chosen ID type is not verified against the
        // delegate's real id type.
        return (User<ID>)delegate.currentUser();
    }

    /**
     * With throwNoLogin false, a missing user and a user without a tenant both give null.
     */
    public static String currentTenant(boolean throwNoLogin) {
        User user = currentUser(throwNoLogin);
        if (null == user) {
            return null;
        }
        return user.tenant();
    }

    public static <ID extends Serializable> ID currentUserId(boolean throwNoLogin) {
        User<ID> user = currentUser(throwNoLogin);
        if (null == user) {
            return null;
        }
        return user.getId();
    }

    /**
     * The raw List from User.permissions is returned as List<String> without element checks. No
     * user or an empty list both give Collections.emptyList().
     */
    public static List<String> permissions(boolean throwNoLogin) {
        //获取登陆信息
        User user = currentUser(throwNoLogin);
        if (null == user || ObjectUtils.isEmpty(user.permissions())) {
            return Collections.emptyList();
        }
        return user.permissions();
    }

}
