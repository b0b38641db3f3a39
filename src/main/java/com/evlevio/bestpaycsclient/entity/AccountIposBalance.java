/*
 * Gives the IPOS balance a Parcelable type that can travel in an Intent or Bundle; every instance
 * is equivalent because there is no state.
 */
package com.evlevio.bestpaycsclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable marker for the IPOS account balance. It carries no fields, so nothing is written to
 * or read from the parcel.
 */
public final class AccountIposBalance implements Parcelable {

    /**
     * The Parcelable contract requires this public static CREATOR; without it, reading this type
     * back from a parcel fails.
     */
    public static final Parcelable.Creator<AccountIposBalance> CREATOR = new AccountIposBalanceCreator();

    /**
     * The byte only sets this package-visible constructor apart for AccountIposBalanceCreator.
     */
    AccountIposBalance(Parcel in, byte ignored) {
        // Nothing was written, so there is nothing to read.
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields to write.
    }
}
