/*
 * Titled group of key-value items; title and subtitle start as empty strings and the list starts
 * empty, not null.
 */
package com.evlevio.bestpaycsclient.entity;

import java.util.ArrayList;
import java.util.List;

public final class ItemGroup
{
  public List<KeyValueItem> items = new ArrayList<>();
  public String subtitle = "";
  public String title = "";
}
