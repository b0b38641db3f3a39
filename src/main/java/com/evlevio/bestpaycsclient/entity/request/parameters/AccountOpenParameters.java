/*
 * Describes the PARAMETERS element of an account-opening request as 24 public String fields, one
 * per child element. Every field starts as an empty string rather than null, so none is left unset
 * before the object is marshalled. A caller fills the fields it needs directly, with no setters or
 * checks. The class is also Serializable.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * XStream uses this alias only once it has processed the class's annotations. The public fields
 * carry no aliases of their own, so each element name is the field name, already written in the
 * upper-case wire form.
 */
@XStreamAlias("PARAMETERS")
public final class AccountOpenParameters implements Serializable {
    /**
     *	业务平台受理实际进行固网托收商家唯一代码
     */
    public String CUSTCODE = "";
    /**
     *	员工编号
     */
    public String STAFFCODE = "";
    /**
     *	本次请求业务流水号
     */
    public String ORDERSEQ = "";
    
    /**
     *	子商户对应商户号
     */
    public String EXTERNALID = "";
    /**
     *	合作伙伴子类型
     */
    public String PRTNTYPE = "";
    /**
     *	支行属性
     */
    public String BRANCHPROP = "";
    /**
     *	分公司名称
     */
    public String BRANCHNAME = "";
    /**
     *	分公司代码
     */
    public String BRANCHCODE = "";
    /**
     *	 认证类型
     */
    public String VERITYPE = "";
    /**
     *	行业类型
     */
    public String BUSITYPE = "";
    /**
     *	账户名称
     */
    public String ACCNAME = "";
    /**
     *	银行账号
     */
    public String BANKACCT = "";
    /**
     *	银行名称
     */
    public String BANKINFO = "";
    /**
     *	银行联行行号
     */
    public String BANKCODE = "";
    /**
     *	银行所在地区
     */
    public String BANKAREA = "";
    /**
     *	账户类型
     */
    public String PRIVATEFLAG = "";
    /**
     *	证件类型
     */
    public String CARDFLAG = "";
    /**
     *	证件编码
     */
    public String CERTCODE = "";
    /**
     *	证件编号
     */
    public String CERTNO = "";
    /**
     *	联系人电话
     */
    public String CONTACTPHONE = "";
    /**
     *	联系人地址
     */
    public String CONTACTADDR = "";
    /**
     *	收账机构
     */
    public String RECVCORP = "";
    /**
     *	备注1
     */
    public String REMARK1 = "";
    /**
     *	备注2
     */
    public String REMARK2 = "";
}
