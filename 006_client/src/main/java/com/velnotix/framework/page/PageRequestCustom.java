/*
 * Carries a page number and size as given, with no default or range check; either may be null.
 */
package com.velnotix.framework.page;

/**
 * 分页请求, page 从 1 开始
 */
public class PageRequestCustom {

	private Integer page;

	private Integer size;

	public PageRequestCustom(Integer page, Integer size) {
		this.page = page;
		this.size = size;
	}

	public Integer getPage() {
		return page;
	}

	public Integer getSize() {
		return size;
	}
}
