/*
 * Exposes one boolean switch that implementers report to callers.
 */
package com.velnotix.framework.base;

public interface IDistinct {

    /**
     * 是否启用distinct
     */
    boolean isDistinct();
}
