/*
 * Holds the PARAMETERS payload for creating a two-dimension code, as six private string fields
 * written under upper-case aliases.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("PARAMETERS")
public final class TwoDimensionCodeCreate {
    /**
     * 员工编号
     */
    @XStreamAlias("STAFFCODE")
    private String staffCode;
    /**
     * 商户编号
     */
    @XStreamAlias("CUSTCODE")
    private String custCode;
    /**
     * REMARK1 and REMARK2 stay null under both constructors, so they are omitted from the XML
     * unless set some other way.
     */
    @XStreamAlias("REMARK1")
    private String remark1;
    @XStreamAlias("REMARK2")
    private String remark2;
    /**
     * 交易金额
     */
    @XStreamAlias("TXNAMOUNT")
    private String txnAmount;
    /**
     * 备注信息
     */
    @XStreamAlias("REMARK")
    private String remark;

    /**
     * Leaves every field null, which XStream needs when it builds the object during unmarshalling.
     */
    public TwoDimensionCodeCreate() {
    }

    /**
     * Sets four fields and explicitly nulls the two numbered remarks. The amount is taken as a
     * string and is not parsed.
     */
    public TwoDimensionCodeCreate(String staffCode, String custCode, String txnAmount, String remark) {
        this.staffCode = staffCode;
        this.custCode = custCode;
        this.remark1 = null;
        this.remark2 = null;
        this.txnAmount = txnAmount;
        this.remark = remark;
    }

    @Override
    public final String toString() {
        // The output includes the null remark fields, shown as "null".
        return "TwoDimensionCodeCreate [staffCode=" + staffCode + ", custCode=" + custCode + ", remark1=" + remark1
                + ", remark2=" + remark2 + ", txnAmount=" + txnAmount + ", remark=" + remark + "]";
    }

}
