/*
 * PARAMETERS payload for paying an order: ten string fields, all empty by default. TXNAMOUNT is
 * plain text, so it is sent exactly as the caller formats it.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("PARAMETERS")
public final class OrderPaymentParameter
  implements Serializable
{
  public String ORDERSEQ = "";
  public String CUSTCODE = "";
  public String STAFFCODE = "";
  public String PASSWORD = "";
  public String COLLECUSTCODE = "";
  public String PREORDERSEQ = "";
  public String TRANTYPE = "";
  public String TXNAMOUNT = "";
  public String REMARK1 = "";
  public String REMARK2 = "";
}
