/*
 * Serializable holder for one account entry: amount, bank name, card number, order number, phone
 * and remark, all kept as strings. Only the amount can be read back through a getter; the other
 * five fields have setters alone.
 */
package com.evlevio.bestpaycsclient.entity;

import java.io.Serializable;

public final class ChannelInfo
  implements Serializable
{
  /**
   * The amount is stored as plain text, so no parsing or range check happens here and null is
   * stored like any other value.
   */
  private String amount;
  private String bankName;
  private String cardNo;
  private String orderNo;
  private String phone;
  private String remark;

  public final String getAmount()
  {
    return this.amount;
  }

  public final void setAmount(String amount)
  {
    this.amount = amount;
  }

  public final void setBankName(String bankName)
  {
    this.bankName = bankName;
  }

  public final void setCardNo(String cardNo)
  {
    this.cardNo = cardNo;
  }

  public final void setOrderNo(String orderNo)
  {
    this.orderNo = orderNo;
  }

  public final void setPhone(String phone)
  {
    this.phone = phone;
  }

  public final void setRemark(String remark)
  {
    this.remark = remark;
  }
}
