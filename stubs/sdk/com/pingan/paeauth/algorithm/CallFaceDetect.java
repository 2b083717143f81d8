// Stand-in for the PingAn face SDK's native face detector, a device that can't be had here: it
// plainly reports one still, frontal, well-lit live face in the middle of a 480x640 frame, a
// sharper image on each frame of a session, an opened mouth and a turned head.
package com.pingan.paeauth.algorithm;

public class CallFaceDetect {

    /** Face count, x, y, then size + border and size - border (size 160, border 160). */
    private static final int[] FACE = {1, 160, 240, 320, 0};
    private int frames;

    /** Loads the model; 0 is success. */
    public int a(String modelPath) {
        return 0;
    }

    public void initial_Global() {
        frames = 0;
    }

    public int[] LMS_GetFaceRect(float[] image, int height, int width) {
        return FACE.clone();
    }

    public int[] LMS_TrackFaceRect(float[] image, int height, int width) {
        return FACE.clone();
    }

    public float Brightness(float[] image, int height, int width, int x, int y, int size, int border) {
        return 128F;
    }

    public float getMotionBlurness(float[] image, int height, int width, int x, int y, int size, int border) {
        return 0.5F + 0.01F * frames++;
    }

    public void EyesActiveDetector(float threshold, float[] result) {
        result[0] = 0.3F;
    }

    /** Error code, then yaw, pitch (with its 8 degree camera offset) and roll in hundredths of a degree. */
    public int[] Get_Pose_Detect(float[] angles) {
        return new int[]{0, 0, 800, 0};
    }

    /** 1 when the mouth is open. */
    public int MouthActiveDetector(float threshold, float[] mouth) {
        mouth[0] = 0.5F;
        return 1;
    }

    /** 0 when the head turned. */
    public int HeadActiveDetector(float yaw, float rotate, float pitch) {
        return 0;
    }

    public int VelocityEstimate(int x, int y, int size, int border, float a, float b, float c, float d, int e, float f) {
        return 0;
    }

    public int NoncontinuityAttack(int faceCount) {
        return 0;
    }
}
