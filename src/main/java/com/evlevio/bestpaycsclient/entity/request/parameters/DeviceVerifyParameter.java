/*
 * PARAMETERS payload for device verification, and not Serializable like most payloads here.
 * VERIFYLEVEL and BLUEMAC carry fixed defaults, while the rest, including the device identifiers,
 * start empty for the caller to fill.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("PARAMETERS")
public final class DeviceVerifyParameter
{
  public String STAFFCODE = "";
  public String PASSWORD = "";
  public String VERIFYTYPE = "";
  public String VERIFYLEVEL = "000";
  public String VERIFYCODE = "";
  public String IMEI = "";
  public String IMSI = "";
  public String WIFIMAC = "";
  public String BLUEMAC = "00:00:5E:00:53:01";
  public String REMARK1 = "";
  public String REMARK2 = "";
}
