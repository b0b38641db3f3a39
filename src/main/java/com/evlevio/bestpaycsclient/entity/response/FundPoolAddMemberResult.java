/*
 * An empty Parcelable result: writeToParcel writes nothing and the package-visible constructor
 * reads nothing, so the parcel form has no bytes.
 */
package com.evlevio.bestpaycsclient.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable marker for the result of adding a fund-pool member. It carries no fields, so nothing
 * is written to or read from the parcel.
 */
public final class FundPoolAddMemberResult implements Parcelable {

    /**
     * Android reads this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<FundPoolAddMemberResult> CREATOR = new FundPoolAddMemberResultCreator();

    /**
     * The byte only sets this package-visible constructor apart for FundPoolAddMemberResultCreator.
     */
    FundPoolAddMemberResult(Parcel in, byte ignored) {
        // Nothing was written, so there is nothing to read.
    }

    /**
     * Zero means no file descriptors are among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields to write.
    }
}
