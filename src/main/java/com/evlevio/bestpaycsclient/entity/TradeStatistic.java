/*
 * Filled field by field through its setters rather than a constructor, then flattened into a
 * Parcel. A setter that is never called leaves its field null, and writeString records that as a
 * null string.
 */
package com.evlevio.bestpaycsclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One statistics line: type, count and amount, all strings, written to a parcel in that order.
 */
public final class TradeStatistic
  implements Parcelable
{
  public static final Parcelable.Creator<TradeStatistic> CREATOR = new TradeStatisticCreator();

  private String type;
  private String count;
  private String amount;

  public final void setType(String type)
  {
    this.type = type;
  }

  public final void setCount(String count)
  {
    this.count = count;
  }

  public final void setAmount(String amount)
  {
    this.amount = amount;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // TradeStatisticCreator, reached through CREATOR, must read the three values back in this same
    // order.
    parcel.writeString(this.type);
    parcel.writeString(this.count);
    parcel.writeString(this.amount);
  }
}
