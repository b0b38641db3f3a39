/*
 * Adds a private bankMode string to the common ParentReq request fields.
 */
package com.alvavia.service.requestPojo;

/**
 * @description 查询入账账号信息的请求类
 */
public class CardAccountInfoReq extends ParentReq {
	private String bankMode;
}
