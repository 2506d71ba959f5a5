/*
 * Holds the string names the web layer uses to store exceptions, results, result and response
 * types, request headers and body, plus one cache domain name.
 */
package com.velnotix.framework.web;

public class Constants {
	
	public final static String EXCEPTION_KEY = "_EXCEPTION";
	public final static String RESULT_KEY = "_RESULT";
	public final static String RESULT_CACHE_DOMAIN = "RESULT:CACHE";
	public final static String RESULT_TYPE_KEY = "_RESULT_TYPE";
	public final static String RESPONSE_TYPE_KEY = "_RESPONSE_TYPE";
	public final static String REQUEST_HEADERS_KEY = "_REQUEST_HEADERS";
	public final static String REQUEST_BODY_KEY = "_REQUEST_BODY";
	// 最后处理的返回值
	public final static String RESULT_FINAL_KEY = "_RESULT_PACKAGE";
	
}
