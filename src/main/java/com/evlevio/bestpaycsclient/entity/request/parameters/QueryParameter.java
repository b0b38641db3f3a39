/*
 * PARAMETERS payload of customer and staff codes, a query type preset to "0" and two remarks, all
 * strings.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("PARAMETERS")
public final class QueryParameter
  implements Serializable
{
  public String CUSTCODE = "";
  public String STAFFCODE = "";
  public String QUERYTYPE = "0";
  public String REMARK1 = "";
  public String REMARK2 = "";
}
