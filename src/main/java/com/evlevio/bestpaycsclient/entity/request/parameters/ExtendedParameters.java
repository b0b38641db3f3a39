/*
 * Holds five optional string values on top of whatever BaseRequest supplies, set through setters
 * only.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import com.evlevio.bestpaycsclient.entity.request.BaseRequest;

import java.io.Serializable;

/**
 * Each setter overwrites its field and takes null as well. This class itself exposes no way to
 * read the values back.
 */
public final class ExtendedParameters extends BaseRequest implements Serializable {
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;

    public final void setValue1(String value1) {
        this.value1 = value1;
    }

    public final void setValue2(String value2) {
        this.value2 = value2;
    }

    public final void setValue3(String value3) {
        this.value3 = value3;
    }

    public final void setValue4(String value4) {
        this.value4 = value4;
    }

    public final void setValue5(String value5) {
        this.value5 = value5;
    }
}
