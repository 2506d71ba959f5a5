/*
 * Holds one shared string key naming the feign extension switch.
 */
package com.velnotix.framework.base.feign;

public class Constants {
    /**
     * 表明当前feign的拓展功能是否启用
     */
    @SuppressWarnings("WeakerAccess")
    public static final String IS_FEIGN_EXTENDED = "com.shinho.framework.feign.extended";
}
