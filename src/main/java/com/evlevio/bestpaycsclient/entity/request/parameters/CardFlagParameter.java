/*
 * PARAMETERS payload holding customer and staff codes and the two flag fields; all four default to
 * empty strings.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("PARAMETERS")
public final class CardFlagParameter
  implements Serializable
{
  public String CUSTCODE = "";
  public String STAFFCODE = "";
  public String PRIVATEFLAG = "";
  public String CARDFLAG = "";
}
