/*
 * Supplies root URLs for HTTP calls: a cloud API root that the aibaopos.cloud.url system property
 * can replace, and a fixed HTTPS root.
 */
package com.evvitor.aibaopos.http.constant;

public class HttpConstant {
	private static final String DEBUG_URL="http://203.0.113.10:10013/"; //外网测试版本地址
	private static final String RELEASE_URL = "http://api.example:10011/";//外网版本地址，用于Release模式
	

	
	public static String getRootURL() {
		// 在本机运行时由该属性指向本机的服务，未设置时用正式地址
		return System.getProperty("aibaopos.cloud.url", RELEASE_URL);
	}

	//声闪付正式地址
	public static String getRootURLSXF(){
		return "https://openapi.tianquetech.com/";
	}
}
