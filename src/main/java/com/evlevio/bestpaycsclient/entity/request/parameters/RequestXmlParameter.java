/*
 * PARAMETERS payload carrying staff code, password, verify code, FUNDSOURCE and REQUESTXML. All
 * are empty by default, and REQUESTXML is a plain string that XStream escapes as text.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("PARAMETERS")
public final class RequestXmlParameter
{
  public String STAFFCODE = "";
  public String PASSWORD = "";
  public String VERIFYCODE = "";
  public String REQUESTXML = "";
  public String FUNDSOURCE = "";
}
