/*
 * Parcelable creator that hands the whole parcel to the PayPluginOrderInfo constructor, which does
 * the reading, and makes typed arrays for unparcelling.
 */
package com.evlevio.bestpaycsclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PayPluginOrderInfoCreator
  implements Parcelable.Creator<PayPluginOrderInfo>
{
  @Override
  public final PayPluginOrderInfo createFromParcel(Parcel parcel)
  {
    return new PayPluginOrderInfo(parcel);
  }

  @Override
  public final PayPluginOrderInfo[] newArray(int size)
  {
    return new PayPluginOrderInfo[size];
  }
}
