/*
 * Unlike the constructor-based creators, builds an empty TradeStatistic and fills it through
 * setters.
 */
package com.evlevio.bestpaycsclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class TradeStatisticCreator
  implements Parcelable.Creator<TradeStatistic>
{
  @Override
  public final TradeStatistic createFromParcel(Parcel parcel)
  {
    TradeStatistic statistic = new TradeStatistic();
    // Reads type, then count, then amount; parcels carry no field names, so this order must match
    // the write order.
    statistic.setType(parcel.readString());
    statistic.setCount(parcel.readString());
    statistic.setAmount(parcel.readString());
    return statistic;
  }

  @Override
  public final TradeStatistic[] newArray(int size)
  {
    return new TradeStatistic[size];
  }
}
