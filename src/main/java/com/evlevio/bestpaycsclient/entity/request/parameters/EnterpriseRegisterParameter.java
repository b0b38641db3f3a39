/*
 * PARAMETERS payload of nineteen enterprise fields, all public strings that start empty. Compared
 * with the info payload it adds CUSTCODE and ADDRESS and has no name, date, verify or product
 * fields. Each field becomes a child element of the same name.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("PARAMETERS")
public final class EnterpriseRegisterParameter
  implements Serializable
{
  public String REGTYPE = "";
  public String CUSTCODE = "";
  public String CUSTNAME = "";
  public String AREACODE = "";
  public String ADDRESS = "";
  public String AGENTCODE = "";
  public String TRADE = "";
  public String BUSINESSLICENCE = "";
  public String LICENCEID = "";
  public String APPLYER = "";
  public String CERTNO = "";
  public String CERTNOID = "";
  public String EMAIL = "";
  public String ENTERORGCODE = "";
  public String ENTERORGCODEID = "";
  public String REVENBR = "";
  public String REVENBRID = "";
  public String REMARK1 = "";
  public String REMARK2 = "";
}
