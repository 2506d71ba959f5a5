/*
 * Key-value configuration lookup, with typed numeric reads, script execution and an order value.
 */
package com.velnotix.framework.base.config;

/**
 * CONFIG KV 配置文件
 */
public interface Config {

    String v(String name);

    <T extends Number> T  v(String name, Class<T> clazz);

    Object execute(String script);

    int getOrder();

}
