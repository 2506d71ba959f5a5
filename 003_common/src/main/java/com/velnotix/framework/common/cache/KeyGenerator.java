package com.velnotix.framework.common.cache;

import java.lang.reflect.Method;

/**
 * @ClassName: KeyGenerator
 * @Description:
 */

public interface KeyGenerator {

    /**
     *
     * 获取缓存 key
     * @param expression 表达式  KeyGeneratorExpression 定义
     * @param method   当前方法
     * @param args     方法入参
     * @return
     */
    String key(String expression,Object[] args,Method method) throws Exception;

}
