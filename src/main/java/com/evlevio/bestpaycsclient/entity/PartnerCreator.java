/*
 * Rebuilds a Partner from a parcel by reading four strings and passing them to its four-argument
 * constructor.
 */
package com.evlevio.bestpaycsclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PartnerCreator
  implements Parcelable.Creator<Partner>
{
  @Override
  public final Partner createFromParcel(Parcel parcel)
  {
    // The strings are read in argument order, which must match the order in which they were
    // written to the parcel.
    return new Partner(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
  }

  @Override
  public final Partner[] newArray(int size)
  {
    return new Partner[size];
  }
}
