package com.velnotix.framewok.jdbc;

/**
 * 多租户模式
 */
public enum MultiTenantStrategy {
    /**
     * 未配置多租户
     */
    NONE,
    /**
     * 库隔离
     */
    DATABASE,
    /**
     * catalog隔离
     */
    CATALOG,
    /**
     * schema隔离
     */
    SCHEMA,
}
