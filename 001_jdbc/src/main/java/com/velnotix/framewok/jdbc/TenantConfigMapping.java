package com.velnotix.framewok.jdbc;

import java.util.Map;

/**
 * TenantConfig配置映射接口
 *
 */
public interface TenantConfigMapping {

    /**
     * 获取TenantConfig配置
     *
     * @param tenantId 租户标识
     * @return 租户标识对应的TenantConfig配置
     */
    TenantConfig getConfig(String tenantId);

    /**
     * 获取所有配置
     *
     * @return 配置映射map
     */
    Map<String, TenantConfig> asMap();

}
