/*
 * Serializable holder for one account's code, name, balance, status and remark, all as strings.
 * Code, balance and status have getters; name and remark have setters only.
 */
package com.evlevio.bestpaycsclient.entity;

import java.io.Serializable;

/**
 * 账户详情
 */
public final class AccountDetailInfo implements Serializable {
    /// 编码
    private String code;
    /// 账户名称
    private String name;
    /// 金额
    private String balance;
    /// 状态
    private String status;
    /// 备注
    private String remark;

    public final String getCode() {
        return code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getBalance() {
        return balance;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getStatus() {
        return status;
    }

    public final void setBalance(String balance) {
        this.balance = balance;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
