/*
 * Mutable pair of two strings with public fields and no methods.
 */
package com.evlevio.bestpaycsclient.entity;

/**
 * String值对象
 */
public final class StringPair {
    public String first;
    public String second;
}
