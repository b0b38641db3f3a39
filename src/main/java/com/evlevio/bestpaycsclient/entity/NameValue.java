/*
 * Mutable name-value pair of strings with public fields, built either empty or from both values.
 */
package com.evlevio.bestpaycsclient.entity;

/**
 * 自定义名字-值信息
 */
public final class NameValue {
    public String name;
    public String value;

    public NameValue() {
    }

    public NameValue(String name, String pValue) {
        this.name = name;
        this.value = pValue;
    }
}
