/*
 * Public name, type and value triple; all three start as null.
 */
package com.evlevio.bestpaycsclient.entity;

public final class KeyValueItem
{
  public String name;
  public String type;
  public String value;
}
