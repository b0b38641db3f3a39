/*
 * PARAMETERS payload of a customer code and a staff code, each defaulting to empty.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("PARAMETERS")
public final class CustStaffParameter
  implements Serializable
{
  public String CUSTCODE = "";
  public String STAFFCODE = "";
}
