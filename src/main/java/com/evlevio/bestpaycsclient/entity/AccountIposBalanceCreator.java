/*
 * Parcelable creator for AccountIposBalance. It rebuilds instances through the constructor that
 * takes a Parcel and a byte, and allocates AccountIposBalance arrays of the requested size.
 */
package com.evlevio.bestpaycsclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountIposBalanceCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel source) {
        return new AccountIposBalance(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new AccountIposBalance[size];
    }
}
