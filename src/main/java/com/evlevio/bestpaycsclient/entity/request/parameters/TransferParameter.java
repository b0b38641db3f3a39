/*
 * PARAMETERS transfer payload of seven strings. ACCTTYPE is preset to "0001"; the rest, including
 * TXNAMOUNT as text, start empty.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("PARAMETERS")
public final class TransferParameter
  implements Serializable
{
  public String ORDERSEQ = "";
  public String STAFFCODE = "";
  public String PASSWORD = "";
  public String AGENTCODE = "";
  public String OPERTYPE = "";
  public String ACCTTYPE = "0001";
  public String TXNAMOUNT = "";
}
