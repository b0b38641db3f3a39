/*
 * PARAMETERS payload for a bank transfer. All thirteen fields are public strings that start empty,
 * so XStream writes any field left unset as an empty element rather than omitting it.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("PARAMETERS")
public final class BankTransferParameter
  implements Serializable
{
  public String CUSTCODE = "";
  public String STAFFCODE = "";
  public String ORDERNO = "";
  public String BANKCODE = "";
  public String OPENBANK = "";
  public String AREACODE = "";
  public String BANKACCT = "";
  public String TRANSACCNAME = "";
  public String CERNO = "";
  public String PHONE = "";
  public String REMARK1 = "";
  public String REMARK2 = "";
  public String OPERTYPE = "";
}
