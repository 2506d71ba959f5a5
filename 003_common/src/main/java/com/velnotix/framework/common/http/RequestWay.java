package com.velnotix.framework.common.http;

/**
 * 参数传递方式，标准提交form，json提交，multipart form(文件请求)
 *
 */
public enum RequestWay {
	/**
	 * 标准提交form
	 */
	standard,
	
	/**
	 * json提交
	 */
	bodyJson,

	/**
	 * multipart form(文件请求)
	 */
	multipart
}
