/*
 * PARAMETERS payload pairing a staff code with REGVERIFYCODE, both empty by default.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("PARAMETERS")
public final class RegVerifyParameter
  implements Serializable
{
  public String STAFFCODE = "";
  public String REGVERIFYCODE = "";
}
