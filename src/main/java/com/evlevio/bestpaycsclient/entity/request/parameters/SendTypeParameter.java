/*
 * PARAMETERS payload whose REQTIME is stamped with the current time at construction and whose
 * SENDTYPE defaults to "0".
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("PARAMETERS")
public final class SendTypeParameter
{
  public String STAFFCODE = "";
  public String REQTIME = CommonUtils.getNowTimestamp();
  public String SENDTYPE = "0";
}
