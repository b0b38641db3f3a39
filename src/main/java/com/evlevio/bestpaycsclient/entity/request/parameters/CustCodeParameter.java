/*
 * PARAMETERS payload holding only a customer code, which defaults to an empty string.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("PARAMETERS")
public final class CustCodeParameter
  implements Serializable
{
  public String CUSTCODE = "";
}
