/*
 * Looks up method and constructor parameter names through one shared Spring
 * DefaultParameterNameDiscoverer. Strategies passed to addDiscoverer are appended to it and affect
 * every later lookup in the process.
 */
package com.velnotix.framework.common.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.springframework.core.DefaultParameterNameDiscoverer;
import org.springframework.core.ParameterNameDiscoverer;
import org.springframework.core.PrioritizedParameterNameDiscoverer;

/**
 * 获取java 方法的参数名
 * 
 *
 */
public class ParameterNameDiscovererUtils {

    private static final PrioritizedParameterNameDiscoverer DISCOVERER;
    /**
     * Shared empty result for a null method or constructor, kept distinct from null, which means
     * the names could not be found.
     */
    private static final String[] EMPTY;
    static {
        DISCOVERER = new DefaultParameterNameDiscoverer();
        EMPTY = new String[0];
    }

    public static void addDiscoverer(ParameterNameDiscoverer pnd) {
        DISCOVERER.addDiscoverer(pnd);
    }

    /**
     * 获取方法参数名称
     * @param method 方法
     * @return 参数名，方法为空时返回 empty array，无法获取时返回 null
     */
    public static String[] getParameterNames(Method method) {
        if (null == method) return EMPTY;
        return DISCOVERER.getParameterNames(method);
    }

    /**
     * 获取构造函数参数名称name
     * @param ctor 构造函数
     * @return 参数名，构造函数为空时返回 empty array，无法获取时返回 null
     */
    public static String[] getParameterNames(Constructor<?> ctor) {
        if (null == ctor) return EMPTY;
        return DISCOVERER.getParameterNames(ctor);
    }

}
