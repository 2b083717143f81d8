/*
 * Carries the result of a face check, a response type plus optional face info, as a Parcelable.
 * The type is sent as its enum ordinal and read back by indexing values(), so both sides need the
 * same enum constant order. The face info travels as a nested Parcelable and may be null.
 */
package com.pingan.eauthsdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.EAuthResponseCreator;

public class EAuthResponse implements Parcelable {

    private EAuthResponseType responseType;
    private EAuthFaceInfo faceInfo;

    public EAuthResponse(){}

    public EAuthResponseType getResponseType() {
        return responseType;
    }

    public void setFaceInfo(EAuthFaceInfo faceInfo) {
        this.faceInfo = faceInfo;
    }

    public void setResponseType(EAuthResponseType responseType) {
        this.responseType = responseType;
    }

    public EAuthFaceInfo getFaceInfo() {
        return faceInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // responseType must be set before writing, since its ordinal is what goes into the parcel.
        dest.writeInt(responseType.ordinal());
        dest.writeParcelable(this.faceInfo, flags);
    }

    public EAuthResponse(Parcel in) {
        this.responseType = EAuthResponseType.values()[in.readInt()];
        // The EAuthFaceInfo class loader lets the nested parcelable be rebuilt; a written null
        // comes back as null.
        this.faceInfo = in.readParcelable(EAuthFaceInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator CREATOR = new EAuthResponseCreator();
}
