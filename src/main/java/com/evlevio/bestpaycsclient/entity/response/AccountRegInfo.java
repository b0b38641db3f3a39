/*
 * An empty Parcelable whose parcel form has no bytes, so every instance rebuilt by
 * AccountRegInfoCreator carries no state at all.
 */
package com.evlevio.bestpaycsclient.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable marker for account registration info. It carries no fields, so nothing is written
 * to or read from the parcel.
 */
public final class AccountRegInfo implements Parcelable {

	/**
	 * Android looks up this exact public static field by name when unparcelling, so renaming or
	 * removing it breaks reading this type from a Parcel.
	 */
	public static final Parcelable.Creator<AccountRegInfo> CREATOR = new AccountRegInfoCreator();

	/**
	 * The byte only sets this package-visible constructor apart for AccountRegInfoCreator.
	 */
	AccountRegInfo(Parcel in, byte ignored) {
		// Nothing was written, so there is nothing to read.
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// No fields to write.
	}
}
