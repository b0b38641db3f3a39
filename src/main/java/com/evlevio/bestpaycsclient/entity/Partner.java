/*
 * Packs four strings, set once by the constructor, into a Parcel. Nothing shown changes them
 * afterwards, and Android finds the rebuilding side through the static CREATOR field.
 */
package com.evlevio.bestpaycsclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Four strings carried through a parcel; PartnerCreator reads them back in the order
 * writeToParcel writes them.
 */
public final class Partner
  implements Parcelable
{
  public static final Parcelable.Creator<Partner> CREATOR = new PartnerCreator();

  private String code;
  private String name;
  private String type;
  private String remark;

  public Partner(String code, String name, String type, String remark)
  {
    this.code = code;
    this.name = name;
    this.type = type;
    this.remark = remark;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // This write order (code, name, type, remark) is the parcel format. Reordering it without
    // changing PartnerCreator would shift every value read back into the wrong field.
    parcel.writeString(this.code);
    parcel.writeString(this.name);
    parcel.writeString(this.type);
    parcel.writeString(this.remark);
  }
}
