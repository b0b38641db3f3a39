/*
 * PARAMETERS payload for a refund. Callers fill the six public fields, which are written under
 * their aliases; remark1 and remark2 are private, have no setter and stay null, so XStream omits
 * them.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("PARAMETERS")
public final class QRCodePaymentRefund
{

  @XStreamAlias("REMARK1")
  private String remark1;

  @XStreamAlias("REMARK2")
  private String remark2;

  @XStreamAlias("CUSTCODE")
  public String custCode;

  @XStreamAlias("ORDERSEQ")
  public String orderSeq;

  @XStreamAlias("PAYPASSWORD")
  public String payPassword;

  @XStreamAlias("STAFFCODE")
  public String staffCode;

  @XStreamAlias("TRANSSEQ")
  public String transSeq;

  /**
   * The amount travels as text; no format or sign check is done here.
   */
  @XStreamAlias("TXNAMOUNT")
  public String txnAmount;

  @Override
  public final String toString()
  {
    return "QRCodePaymentRefund [orderSeq=" + this.orderSeq + ", staffCode=" + this.staffCode + ", custCode=" + this.custCode + ", transSeq=" + this.transSeq + ", payPassword=" + this.payPassword + ", txnAmount=" + this.txnAmount + ", remark1=" + this.remark1 + ", remark2=" + this.remark2 + "]";
  }
}
