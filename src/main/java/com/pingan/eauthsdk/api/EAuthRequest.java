/*
 * Holds the options for one face-check request and carries them between components as an Android
 * Parcelable. The default constructor leaves the field defaults, and the setters change single
 * options. writeToParcel writes every field, and the Parcel constructor reads them back in the
 * same order, so the two must always change together. Booleans travel as single bytes, 1 for true
 * and 0 for false, and the token as a string that may be null.
 */
package com.pingan.eauthsdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.EAuthRequestCreator;

/**
 * 发起刷脸请求
 */
public class EAuthRequest implements Parcelable {
    private boolean recordVideo = true; //是否录制视频
    private boolean silentMode = false;//是否为静默模式
    private boolean needFace = false;//确定是否需要人脸
    private boolean needVoice = false;//确定是否需要语音交互
    private boolean frontCamera = false;//确定使用哪个摄像头
    private String token;//刷脸的token
    private boolean flashOn = false;//确定是否需要闪光灯
    private int timeout = 15;//刷脸超时，默认值15
    private boolean showPreview = false;//是否显示预览框，默认不显示
    private boolean allowExit=false;//是否允许用户中途退出，默认不可以

    public int getTimeout() {
        return timeout;
    }


    public void setRecordVideo(boolean recordVideo) {
        this.recordVideo = recordVideo;
    }

    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    public boolean isNeedFace() {
        return needFace;
    }

    public void setNeedFace(boolean needFace) {
        this.needFace = needFace;
    }

    public boolean isNeedVoice() {
        return needVoice;
    }

    public void setNeedVoice(boolean needVoice) {
        this.needVoice = needVoice;
    }

    public boolean isFlashOn() {
        return flashOn;
    }


    /**
     * Keeps the field defaults: video recorded, timeout 15, token null, every other flag false.
     */
    public EAuthRequest() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the written data holds only bytes, an int and a string, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: five flag bytes, token, flash byte, timeout int, then
        // preview and exit bytes.
        dest.writeByte(this.recordVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.silentMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needFace ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needVoice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.frontCamera ? (byte) 1 : (byte) 0);
        dest.writeString(this.token);
        dest.writeByte(this.flashOn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.timeout);
        dest.writeByte(this.showPreview ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allowExit ? (byte) 1 : (byte) 0);
    }

    public EAuthRequest(Parcel in) {
        // Reads in exactly the order writeToParcel wrote; any byte read nonzero becomes true.
        this.recordVideo = in.readByte() != 0;
        this.silentMode = in.readByte() != 0;
        this.needFace = in.readByte() != 0;
        this.needVoice = in.readByte() != 0;
        this.frontCamera = in.readByte() != 0;
        this.token = in.readString();
        this.flashOn = in.readByte() != 0;
        this.timeout = in.readInt();
        this.showPreview = in.readByte() != 0;
        this.allowExit = in.readByte() != 0;
    }

    /**
     * Android finds this field by its name CREATOR when it rebuilds a request from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new EAuthRequestCreator();


    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public boolean isShowPreview() {
        return showPreview;
    }

    public boolean isAllowExit() {
        return allowExit;
    }
}
