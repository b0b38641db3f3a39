/*
 * Serializable order record whose eight string fields all have setters. Address, email, name,
 * status and type also have getters, while code, phone and remark can only be set. No method
 * checks or converts its input, so null or empty values pass through unchanged.
 */
package com.evlevio.bestpaycsclient.entity;

import java.io.Serializable;

public final class OrderInfo implements Serializable
{
  private String address;
  private String code;
  private String email;
  private String name;
  private String phone;
  private String remark;
  /**
   * Status is raw text; nothing here limits it to a fixed set of values.
   */
  private String status;
  private String type;

  public final String getAddress()
  {
    return this.address;
  }

  public final String getEmail()
  {
    return this.email;
  }

  public final String getName()
  {
    return this.name;
  }

  public final String getStatus()
  {
    return this.status;
  }

  public final String getType()
  {
    return this.type;
  }

  public final void setAddress(String address)
  {
    this.address = address;
  }

  public final void setCode(String code)
  {
    this.code = code;
  }

  public final void setEmail(String email)
  {
    this.email = email;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final void setPhone(String phone)
  {
    this.phone = phone;
  }

  public final void setRemark(String remark)
  {
    this.remark = remark;
  }

  public final void setStatus(String status)
  {
    this.status = status;
  }

  public final void setType(String type)
  {
    this.type = type;
  }
}
