/*
 * Mutable bean holding the two values a resource lookup filters on; both stay null until their
 * setters are called.
 */
package com.velnotix.service.cms.client;

/**
 * CMS 资源项
 */
public class ResourceItem {

	/**
	 * 资源类型Id, 对应模块
	 */
	private Integer typeId;

	/**
	 * 资源分类code
	 */
	private String categoryCode;

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}
}
