package com.evlevio.bestpaycsclient.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A raw Parcelable.Creator for FundPoolAddMemberResult. It hands each Parcel to that class's
 * (Parcel, byte) constructor.
 */
final class FundPoolAddMemberResultCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Only the byte argument's type matters for choosing the constructor, and zero is passed.
        return new FundPoolAddMemberResult(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FundPoolAddMemberResult[size];
    }
}
