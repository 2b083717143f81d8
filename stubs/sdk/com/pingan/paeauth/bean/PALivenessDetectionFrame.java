// Stand-in for the PingAn face SDK's result frame: the best image of a liveness session and what
// the detector measured on it.
package com.pingan.paeauth.bean;

public class PALivenessDetectionFrame {

    private byte[] yuvData;
    private int rect_x, rect_y, rect_width, rect_height, head_motion;
    private float brightness, eye_hwratio, motionblurness, yaw, pitch, rotate, mouth_motion;

    public byte[] getYuvData() { return yuvData; }

    public void setYuvData(byte[] yuvData) { this.yuvData = yuvData; }

    public void setRect_x(int rect_x) { this.rect_x = rect_x; }

    public void setRect_y(int rect_y) { this.rect_y = rect_y; }

    public void setRect_width(int rect_width) { this.rect_width = rect_width; }

    public void setRect_height(int rect_height) { this.rect_height = rect_height; }

    public void setBrightness(float brightness) { this.brightness = brightness; }

    public void setEye_hwratio(float eye_hwratio) { this.eye_hwratio = eye_hwratio; }

    public void setMotionblurness(float motionblurness) { this.motionblurness = motionblurness; }

    public void setYaw(float yaw) { this.yaw = yaw; }

    public void setPitch(float pitch) { this.pitch = pitch; }

    public void setRotate(float rotate) { this.rotate = rotate; }

    public void setMouth_motion(float mouth_motion) { this.mouth_motion = mouth_motion; }

    public void setHead_motion(int head_motion) { this.head_motion = head_motion; }
}
