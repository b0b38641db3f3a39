/*
 * Unparcels SMSCertificate by calling its package-visible constructor, which delegates to the
 * private one that reads the nine fields. It also makes typed arrays.
 */
package com.evlevio.bestpaycsclient.entity.request.parameters;

import android.os.Parcel;
import android.os.Parcelable;

final class SMSCertificateCreator
  implements Parcelable.Creator<SMSCertificate>
{
  @Override
  public final SMSCertificate createFromParcel(Parcel parcel)
  {
    return new SMSCertificate(parcel, (byte) 0);
  }

  @Override
  public final SMSCertificate[] newArray(int size)
  {
    return new SMSCertificate[size];
  }
}
