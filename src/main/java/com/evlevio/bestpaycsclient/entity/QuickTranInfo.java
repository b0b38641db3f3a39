/*
 * Packs a name, an account and an amount, all given to the constructor as strings, into a Parcel;
 * Android finds the reading side through the static CREATOR field.
 */
package com.evlevio.bestpaycsclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Three strings carried through a parcel; QuickTranInfoCreator reads them back in the order
 * writeToParcel writes them.
 */
public final class QuickTranInfo
  implements Parcelable
{
  public static final Parcelable.Creator<QuickTranInfo> CREATOR = new QuickTranInfoCreator();

  private String name;
  private String account;
  private String amount;

  public QuickTranInfo(String name, String account, String amount)
  {
    this.name = name;
    this.account = account;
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
    // The amount stays text, so no number format is applied here. The order name, account, amount
    // must match QuickTranInfoCreator.
    parcel.writeString(this.name);
    parcel.writeString(this.account);
    parcel.writeString(this.amount);
  }
}
