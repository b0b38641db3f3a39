/*
 * Parcelable creator for UserInfo. createFromParcel calls the package-private byte constructor,
 * which forwards to the private Parcel reader, and newArray allocates UserInfo arrays of the
 * requested size.
 */
package com.evlevio.bestpaycsclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class UserInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel source) {
        return new UserInfo(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new UserInfo[size];
    }
}
