/*
 * XStream writes this as a CTRL-INFO element with each field as a child element. KEEP and
 * REQUESTTIME are generated anew for every instance.
 */
package com.evlevio.bestpaycsclient.entity.request;

import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("CTRL-INFO")
public final class CtrlInfo
{
  public String WEBSVRNAME = "";
  public String WEBSVRCODE = "";
  public String APPFROM = "";
  public String KEEP = CommonUtils.generateTradeNo();
  public String REQUESTTIME = CommonUtils.getNowTimestamp();
}
