package com.pingan.eauthsdk.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Face details that may come with a response; the face photo itself travels as a file.
 */
public class EAuthFaceInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<EAuthFaceInfo> CREATOR = new Parcelable.Creator<EAuthFaceInfo>() {
        @Override
        public EAuthFaceInfo createFromParcel(Parcel in) {
            return new EAuthFaceInfo();
        }

        @Override
        public EAuthFaceInfo[] newArray(int size) {
            return new EAuthFaceInfo[size];
        }
    };
}
