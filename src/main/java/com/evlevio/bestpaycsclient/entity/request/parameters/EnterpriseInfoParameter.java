/*
 * PARAMETERS payload of twenty-three enterprise string fields. Most default to empty; VERIFYTYPE
 * is preset to "001" and REGDATE is formatted from the current time when the object is built.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("PARAMETERS")
public final class EnterpriseInfoParameter
  implements Serializable
{
  public String REGTYPE = "";
  public String CUSTNAME = "";
  public String PRODUCTS = "";
  public String ENTERNAME = "";
  public String ENTERADDRESS = "";
  public String AREACODE = "";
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
  /**
   * This is computed once at construction, so an object that is kept before sending carries its
   * creation time rather than its send time.
   */
  public String REGDATE = CommonUtils.formatNowSeconds();
  public String VERIFYCODE = "";
  public String VERIFYTYPE = "001";
  public String REMARK1 = "";
  public String REMARK2 = "";
  public String REVENBR = "";
  public String REVENBRID = "";
}
