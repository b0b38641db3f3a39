/*
 * Serializable response bundle: a code and a message plus four lists of accounts, details, items
 * and records. Items, details and accounts have getter and setter pairs, while code, message and
 * records can only be set. Each setter stores the given list reference itself, so later changes to
 * that list show through the matching getter.
 */
package com.evlevio.bestpaycsclient.entity;

import java.io.Serializable;
import java.util.List;

public final class ResultBundle
  implements Serializable
{
  private List<ChannelInfo> accounts;
  private String code;
  private List<AccountDetailInfo> details;
  private List<OrderItem> items;
  private String message;
  private List<OrderDetail> records;

  public final List<OrderItem> getItems()
  {
    return this.items;
  }

  public final void setCode(String code)
  {
    this.code = code;
  }

  public final void setItems(List<OrderItem> items)
  {
    this.items = items;
  }

  public final List<AccountDetailInfo> getDetails()
  {
    return this.details;
  }

  public final void setMessage(String message)
  {
    this.message = message;
  }

  public final void setDetails(List<AccountDetailInfo> details)
  {
    this.details = details;
  }

  public final List<ChannelInfo> getAccounts()
  {
    return this.accounts;
  }

  public final void setAccounts(List<ChannelInfo> accounts)
  {
    this.accounts = accounts;
  }

  public final void setRecords(List<OrderDetail> records)
  {
    this.records = records;
  }
}
