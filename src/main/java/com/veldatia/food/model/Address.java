/*
 * Carries one postal address between JSON, where Gson binds the key "default" to isDefault, and
 * Android Parcels, where writeToParcel and the Parcel constructor must keep one shared field
 * order. The no-argument constructor leaves every string empty and both flags false.
 */
package com.veldatia.food.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Address implements Parcelable {
    public int id;
    public String real_name = "";
    public String email = "";
    public String cellphone = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String zipcode = "";
    /**
     * "default" is a reserved word in Java, so that JSON key cannot be a field name and is bound
     * to this field instead.
     */
    @SerializedName(value = "default")
    public boolean isDefault = false;
    public boolean isChecked = false;

    /**
     * Reads in exactly the order writeToParcel writes: id, eight strings, then the two flags. Any
     * reordering shifts every later field.
     */
    protected Address(Parcel in) {
        id = in.readInt();
        real_name = in.readString();
        email = in.readString();
        cellphone = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        zipcode = in.readString();
        isDefault = in.readByte() != 0;
        isChecked = in.readByte() != 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.real_name);
        dest.writeString(this.email);
        dest.writeString(this.cellphone);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.street);
        dest.writeString(this.zipcode);
        // Each boolean travels as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    public Address() {
    }
}
