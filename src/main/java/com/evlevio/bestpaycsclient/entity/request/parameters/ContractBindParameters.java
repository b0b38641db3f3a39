/*
 * Holds the PARAMETERS payload for a contract-binding request in six public String fields, each
 * defaulting to an empty string.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * The field names serve as element names as written, so renaming a field changes the wire format.
 */
@XStreamAlias("PARAMETERS")
public final class ContractBindParameters implements Serializable {
	/**
	 *	发起签约请求的商家编码
	 */
    public String CUSTCODE = "";
    /**
     *	此商家发起签约请求操作员工号
     */
    public String STAFFCODE = "";
    /**
     *	账户账号
     */
    public String BANKACCT = "";
    /**
     *	签约标识
     */
    public String CONTRACTID = "";
    /**
     *	备注1
     */
    public String REMARK1 = "";
    /**
     *	备注2
     */
    public String REMARK2 = "";
}
