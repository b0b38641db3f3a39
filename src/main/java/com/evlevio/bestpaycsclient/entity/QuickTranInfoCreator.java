/*
 * Rebuilds a QuickTranInfo by reading three strings from the parcel in order and passing them
 * straight to its constructor. It also makes typed arrays.
 */
package com.evlevio.bestpaycsclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class QuickTranInfoCreator
  implements Parcelable.Creator<QuickTranInfo>
{
  @Override
  public final QuickTranInfo createFromParcel(Parcel parcel)
  {
    return new QuickTranInfo(parcel.readString(), parcel.readString(), parcel.readString());
  }

  @Override
  public final QuickTranInfo[] newArray(int size)
  {
    return new QuickTranInfo[size];
  }
}
