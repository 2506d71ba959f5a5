/*
 * Pairs the items of one page with the total count of items across all pages; both are fixed at
 * construction, with no setters.
 */
package com.velnotix.framework.page;

import java.util.List;

/**
 * 分页结果: 当前页的内容及总数
 */
public class PageCustom<T> {

	private List<T> content;

	private long total;

	public PageCustom(List<T> content, long total) {
		this.content = content;
		this.total = total;
	}

	public List<T> getContent() {
		return content;
	}

	public long getTotal() {
		return total;
	}
}
