/*
 * Adds a SendType string to the common ParentReq request fields; setSendType stores it unchanged.
 */
package com.alvavia.service.requestPojo;

public class NoteReq extends ParentReq {

    private String SendType;

    public String getSendType() {
        return SendType;
    }

    public void setSendType(String sendType) {
        SendType = sendType;
    }
}
