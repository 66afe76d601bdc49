package com.veldatia.food.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Share information of a goods, carried inside CartGoods. Nothing reads its content, so it keeps
 * none.
 */
public class Share implements Parcelable {

    public Share() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel source) {
            return new Share();
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
