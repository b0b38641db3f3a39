/*
 * Holds a response status that defaults to success.
 */
package com.evlevio.bestpaycsclient.entity.response;

public class ResultStatus {
	/**
	 * 响应编码,000000成功
	 */
	public String code = "000000";
	/**
	 * 编码描述
	 */
	public String message = "成功";
}
