/*
 * Serializable mutable box around one string, so one party can set a value and another can read it
 * through the same shared object.
 */
package com.evlevio.bestpaycsclient.entity;

import java.io.Serializable;

/**
 * 字符串保存器
 */
public final class StringHolder implements Serializable {
    private String value;

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
