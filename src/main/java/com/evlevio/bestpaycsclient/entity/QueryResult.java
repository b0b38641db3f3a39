/*
 * Serializable query response holding a code, a message and two lists, one of orders and one of
 * products. Only the lists have getters. Each setter stores the list reference it is given, so the
 * caller and this object share the list, and a getter returns null until its setter has run.
 */
package com.evlevio.bestpaycsclient.entity;

import java.io.Serializable;
import java.util.List;

public final class QueryResult
  implements Serializable
{
  private String code;
  private String message;
  private List<OrderInfo> orders;
  private List<ProductInfo> products;

  public final List<ProductInfo> getProducts()
  {
    return this.products;
  }

  public final void setCode(String code)
  {
    this.code = code;
  }

  public final void setProducts(List<ProductInfo> products)
  {
    this.products = products;
  }

  public final List<OrderInfo> getOrders()
  {
    return this.orders;
  }

  public final void setMessage(String message)
  {
    this.message = message;
  }

  public final void setOrders(List<OrderInfo> orders)
  {
    this.orders = orders;
  }
}
