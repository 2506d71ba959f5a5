package com.velnotix.service.cms.client;

import com.velnotix.framework.base.model.Response;
import com.velnotix.framework.page.PageCustom;
import com.velnotix.framework.page.PageRequestCustom;

import java.util.List;

import org.hibernate.validator.constraints.NotBlank;

/**
 * All three lookups share the name findResourceItem and differ only in paging: no paging, page
 * plus size, or a PageRequestCustom returning a PageCustom. categoryCode must not be blank;
 * typeId, page and size carry no such constraint here.
 */
public interface ResourceClient {

	/**
	 * 根据资源类型及分类code获取资源列表
	 * @param typeId 资源类型Id, 对应模块
	 * @param categoryCode 资源分类code
	 */
	Response<List<ResourceItem>> findResourceItem(Integer typeId,
												  @NotBlank String categoryCode);
	/**
	 * 根据资源类型及分类code获取资源列表
	 * @param typeId 资源类型Id, 对应模块
	 * @param categoryCode 资源分类code
	 * @param page 页码
	 * @param size 获取需要的列表个数
	 */
	Response<List<ResourceItem>> findResourceItem(Integer typeId,
												  @NotBlank String categoryCode, Integer page, Integer size);

	/**
	 * 根据资源类型及分类code分页获取资源列表
	 * @param typeId 资源类型Id, 对应模块
	 * @param categoryCode 资源分类code
	 * @param pageRequest 分页请求
	 */
	Response<PageCustom<ResourceItem>> findResourceItem(Integer typeId, @NotBlank String categoryCode, PageRequestCustom pageRequest);


}
