/*
 * Common request base with public customer code, staff code and keep fields, plus protected sign,
 * ticket, timestamp and token that subclasses can read directly.
 */
package com.evlevio.bestpaycsclient.entity.request;

public class BaseRequest
{
  public String custCode;
  protected String sign;
  public String staffCode;
  protected String ticket;
  protected String timestamp;
  protected String token;
  public String keep;

  /**
   * These setters are final, so subclasses cannot change how the four protected values are
   * assigned.
   */
  public final void setSign(String sign)
  {
    this.sign = sign;
  }

  public final void setTicket(String ticket)
  {
    this.ticket = ticket;
  }

  public final void setTimestamp(String timestamp)
  {
    this.timestamp = timestamp;
  }

  public final void setToken(String token)
  {
    this.token = token;
  }
}
