/*
 * Carries the same five control fields as the element form, but XStream writes each one as an
 * attribute of the CTRL-INFO tag.
 */
package com.evlevio.bestpaycsclient.entity.request;

import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("CTRL-INFO")
public final class CtrlInfoAttributes
{

  @XStreamAsAttribute
  public String WEBSVRNAME = "";

  @XStreamAsAttribute
  public String WEBSVRCODE = "";

  @XStreamAsAttribute
  public String APPFROM = "";

  /**
   * Field initializers run on every construction, so each instance gets its own trade number and
   * timestamp when it is created, not when it is sent.
   */
  @XStreamAsAttribute
  public String KEEP = CommonUtils.generateTradeNo();

  @XStreamAsAttribute
  public String REQUESTTIME = CommonUtils.getNowTimestamp();
}
