/*
 * PARAMETERS payload with AREACODE, PDMLINE, REGTYPE and two remarks, all starting as empty
 * strings.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("PARAMETERS")
public final class RegionRegisterParameter
  implements Serializable
{
  public String AREACODE = "";
  public String PDMLINE = "";
  public String REGTYPE = "";
  public String REMARK1 = "";
  public String REMARK2 = "";
}
