/*
 * Overrides getCer to return null, so signUp hashes the text "null" followed by the key.
 */
package com.alvavia.service.requestPojo;

/**
 * @description 排行榜查询请求类
 */
public class RankListQueryReq extends ParentReq {

    @Override
    public String getCer() {
        return null;
    }
}
