/*
 * PARAMETERS payload built from a staff code and a customer code. The aliases rename the private
 * fields to upper-case element names, and toString prints all four fields.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("PARAMETERS")
public final class QRCodeCreate
{

  @XStreamAlias("STAFFCODE")
  private String staffCode;

  @XStreamAlias("CUSTCODE")
  private String custCode;

  @XStreamAlias("REMARK1")
  private String remark1;

  @XStreamAlias("REMARK2")
  private String remark2;

  public QRCodeCreate()
  {
  }

  public QRCodeCreate(String staffCode, String custCode)
  {
    this.staffCode = staffCode;
    this.custCode = custCode;
    // The remarks are set to null explicitly. XStream skips null fields, so no REMARK1 or REMARK2
    // element is written.
    this.remark1 = null;
    this.remark2 = null;
  }

  @Override
  public final String toString()
  {
    return "QRCodeCreate [staffCode=" + this.staffCode + ", custCode=" + this.custCode + ", remark1=" + this.remark1 + ", remark2=" + this.remark2 + "]";
  }
}
