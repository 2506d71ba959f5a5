/*
 * Declares a generic callback that writes data from a ResourceItem into a target of type T.
 */
package com.velnotix.service.cms.client;

/**
 * 对ResourceItem进行转换，使得其内部扩展属性转换为相应的属性
 */
public interface Convert<T> {

	/**
	 * Returns nothing, so any result must be written into t.
	 */
	void convert(T t, ResourceItem resourceItem);
}
