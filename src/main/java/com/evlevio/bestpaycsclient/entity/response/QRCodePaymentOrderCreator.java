package com.evlevio.bestpaycsclient.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates QRCodePaymentOrder instances for its CREATOR field. Each one is rebuilt from a Parcel
 * through the package-private (Parcel, byte) constructor.
 */
final class QRCodePaymentOrderCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new QRCodePaymentOrder(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of the requested size with every slot null.
        return new QRCodePaymentOrder[size];
    }
}
