/*
 * Mutable tile model: code fills it through the setters, and writeToParcel and the package
 * constructor carry the three fields through a parcel in one fixed order.
 */
package com.evlevio.bestpaycsclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tile of the main screen's feature grid: the feature id reported on a tap, the icon and the
 * title. Kept in a SparseParcelableArray, so it is written to a parcel as id, icon, name.
 */
public final class BusinessFeature implements Parcelable {

    public static final Parcelable.Creator<BusinessFeature> CREATOR = new BusinessFeatureCreator();

    private int featureId;
    private int iconResId;
    private String name;

    /**
     * Leaves the id at 0, the icon at 0 and the name null until the setters are called.
     */
    public BusinessFeature() {
    }

    /**
     * The byte only sets this package-visible constructor apart for BusinessFeatureCreator.
     */
    BusinessFeature(Parcel in, byte ignored) {
        // Reads must mirror writeToParcel exactly, int then int then string; a change on one side
        // only shifts every later value.
        this.featureId = in.readInt();
        this.iconResId = in.readInt();
        this.name = in.readString();
    }

    public final int getFeatureId() {
        return featureId;
    }

    public final void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public final int getIconResId() {
        return iconResId;
    }

    public final void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the contract the Parcel constructor reads back.
        dest.writeInt(this.featureId);
        dest.writeInt(this.iconResId);
        dest.writeString(this.name);
    }
}
