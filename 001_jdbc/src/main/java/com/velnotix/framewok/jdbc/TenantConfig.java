package com.velnotix.framewok.jdbc;

/**
 * 租户配置, 由 TenantConfigMapping 按租户标识提供
 */
public class TenantConfig {
}
