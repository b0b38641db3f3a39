/*
 * Serialized as a VerifyParameter element. The two ids are copied from PayConfig at construction,
 * while SIGN and CER start empty.
 */
package com.evlevio.bestpaycsclient.entity.request;

import com.evlevio.bestpaycsclient.constants.PayConfig;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("VerifyParameter")
public final class VerifyInfo
{
  public String MERID = PayConfig.terminalId;
  public String SIGN = "";
  public String TMNNUM = PayConfig.merchantId;
  public String CHANNELCODE = "20";
  public String CER = "";
}
