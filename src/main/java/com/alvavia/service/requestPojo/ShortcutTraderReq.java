package com.alvavia.service.requestPojo;

/**
 * @description 查询快捷交易信息请求类
 */
public class ShortcutTraderReq extends ParentReq {
}
