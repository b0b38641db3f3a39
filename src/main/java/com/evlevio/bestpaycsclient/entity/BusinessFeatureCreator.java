/*
 * Parcelable creator for BusinessFeature. It rebuilds instances through the constructor that takes
 * a Parcel and a byte, and allocates BusinessFeature arrays of the requested size.
 */
package com.evlevio.bestpaycsclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class BusinessFeatureCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel source) {
        return new BusinessFeature(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new BusinessFeature[size];
    }
}
