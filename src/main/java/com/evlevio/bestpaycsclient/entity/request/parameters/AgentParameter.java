/*
 * PARAMETERS payload carrying an agent code and a staff code, both defaulting to empty strings.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("PARAMETERS")
public final class AgentParameter
  implements Serializable
{
  public String AGENTCODE = "";
  public String STAFFCODE = "";
}
