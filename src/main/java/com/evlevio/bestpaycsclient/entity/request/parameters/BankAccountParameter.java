/*
 * PARAMETERS payload for a bank account request. Every field is a public string that defaults to
 * empty, except VERIFYTYPE, which is preset to "002". XStream writes each field as a child element
 * with exactly the field's name.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("PARAMETERS")
public final class BankAccountParameter
  implements Serializable
{
  public String CUSTCODE = "";
  public String STAFFCODE = "";
  public String PAYPASSWORD = "";
  public String VERIFYTYPE = "002";
  public String BANKCODE = "";
  public String OPENBANK = "";
  public String ORDERNO = "";
  public String AREACODE = "";
  public String BANKACCT = "";
  public String TRANSACCNAME = "";
  public String CERNO = "";
  public String PHONE = "";
  public String REMARK1 = "";
  public String REMARK2 = "";
}
