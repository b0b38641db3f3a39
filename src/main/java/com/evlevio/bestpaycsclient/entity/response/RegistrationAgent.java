/*
 * Holds a registration agent's name, code and type. It offers getters for only the name and the
 * code.
 */
package com.evlevio.bestpaycsclient.entity.response;

import java.io.Serializable;

public final class RegistrationAgent implements Serializable {
    private String agentName;
    private String agentCode;
    private String agentType;

    public RegistrationAgent() {
    }

    /**
     * Stores the three values as given, with no null or format checks.
     */
    public RegistrationAgent(String agentName, String agentCode, String agentType) {
        super();
        this.agentName = agentName;
        this.agentCode = agentCode;
        this.agentType = agentType;
    }

    public final String getAgentName() {
        return agentName;
    }

    public final String getAgentCode() {
		return agentCode;
	}

	/**
	 * The type appears only here, since this class has no getter for it.
	 */
	@Override
	public final String toString() {
		return "RegistrationAgent [agentName=" + agentName + ", agentCode=" + agentCode + ", agentType=" + agentType
				+ "]";
	}
}
