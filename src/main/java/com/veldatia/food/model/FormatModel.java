/*
 * Selectable option with a checked flag, a name and a code that can be written to and rebuilt from
 * an Android Parcel.
 */
package com.veldatia.food.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FormatModel implements Parcelable {
    public boolean isChecked;
    public String name;
    public String code;

    public FormatModel() {

    }

    /**
     * Leaves code null.
     */
    public FormatModel(boolean isChecked, String name) {
        this.isChecked = isChecked;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as one byte, 1 for true and 0 for false. The Parcel constructor must
        // read the fields in the same order: flag, name, code.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.code);
    }

    protected FormatModel(Parcel in) {
        // Any nonzero byte reads back as true.
        this.isChecked = in.readByte() != 0;
        this.name = in.readString();
        this.code = in.readString();
    }

    /**
     * The Android framework looks up this static CREATOR field to rebuild instances through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<FormatModel> CREATOR = new Parcelable
            .Creator<FormatModel>() {
        @Override
        public FormatModel createFromParcel(Parcel source) {
            return new FormatModel(source);
        }

        @Override
        public FormatModel[] newArray(int size) {
            return new FormatModel[size];
        }
    };
}
