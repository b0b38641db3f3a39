/*
 * Serializable product entry of four strings; name and value can be read back, while code and note
 * only have setters. Values are stored as given, without any checks.
 */
package com.evlevio.bestpaycsclient.entity;

import java.io.Serializable;

public final class ProductInfo
  implements Serializable
{
  private String code;
  private String name;
  private String note;
  private String value;

  public final String getName()
  {
    return this.name;
  }

  public final String getValue()
  {
    return this.value;
  }

  public final void setCode(String code)
  {
    this.code = code;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final void setNote(String note)
  {
    this.note = note;
  }

  public final void setValue(String value)
  {
    this.value = value;
  }
}
