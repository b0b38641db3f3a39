/*
 * A Parcelable.Creator that rebuilds AccountRegInfo objects from a Parcel and allocates arrays of
 * them.
 */
package com.evlevio.bestpaycsclient.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountRegInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		// Passes a dummy byte of zero to reach AccountRegInfo's two-argument constructor.
		return new AccountRegInfo(source, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new AccountRegInfo[size];
	}
}
