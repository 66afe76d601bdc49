/*
 * Parcelable goods format holding a code, a name and a list of GoodsArgument options.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: code, name,
 * arguments.
 */
package com.veldatia.food.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GoodsFormat implements Parcelable {
    public String code;
    public String name;
    public List<GoodsArgument> arguments;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        // GoodsArgument is Serializable rather than Parcelable, so writeList sends each element
        // through Java serialization. A null list is read back as an empty one.
        dest.writeList(this.arguments);
    }

    public GoodsFormat() {
    }

    protected GoodsFormat(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        // A fresh list is created first because readList appends into an existing list and does
        // not create one.
        this.arguments = new ArrayList<GoodsArgument>();
        // The GoodsArgument class loader is passed so the element classes can be resolved while
        // reading.
        in.readList(this.arguments, GoodsArgument.class.getClassLoader());
    }

    /**
     * The Android framework uses this CREATOR to rebuild instances from a Parcel through the
     * protected constructor.
     */
    public static final Parcelable.Creator<GoodsFormat> CREATOR = new Parcelable
            .Creator<GoodsFormat>() {
        @Override
        public GoodsFormat createFromParcel(Parcel source) {
            return new GoodsFormat(source);
        }

        @Override
        public GoodsFormat[] newArray(int size) {
            return new GoodsFormat[size];
        }
    };
}
