/*
 * PARAMETERS payload for an order query. Callers fill the public custCode, orderSeq, staffCode and
 * tranSeq, while keepNo and the remarks have no setter and stay null. Each field is written under
 * its upper-case alias.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("PARAMETERS")
public final class QRCodePaymentOrderQuery
{

  @XStreamAlias("KEEPNO")
  private String keepNo;

  @XStreamAlias("REMARK1")
  private String remark1;

  @XStreamAlias("CUSTCODE")
  public String custCode;

  @XStreamAlias("REMARK2")
  private String remark2;

  @XStreamAlias("ORDERSEQ")
  public String orderSeq;

  @XStreamAlias("STAFFCODE")
  public String staffCode;

  @XStreamAlias("TRANSEQ")
  public String tranSeq;

  /**
   * This is the only field with a preset value. Because XStream omits null fields, DATATYPE is
   * written even when no caller field has been filled.
   */
  @XStreamAlias("DATATYPE")
  private String dataType = "0";

  @Override
  public final String toString()
  {
    return "QRCodePaymentOrderQuery [staffCode=" + this.staffCode + ", custCode=" + this.custCode + ", orderSeq=" + this.orderSeq + ", dataType=" + this.dataType + ", KeepNo=" + this.keepNo + ", TransSeq=" + this.tranSeq + ", remark1=" + this.remark1 + ", remark2=" + this.remark2 + "]";
  }
}
