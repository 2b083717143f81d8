package unnamed;

/**
 * Gray image helpers of the liveness detection.
 */
public class ImageUtils {

    /**
     * The gray image is the Y plane of the NV21 frame.
     */
    public static void yuvToFloat(float[] gray, byte[] yuv, int width, int height) {
        for (int i = 0; i < width * height; i++) {
            gray[i] = yuv[i] & 0xff;
        }
    }

    /**
     * Stretches the gray levels linearly over 0..255.
     */
    public static void enhance(float[] gray, int width, int height) {
        float min = 255f;
        float max = 0f;
        for (int i = 0; i < width * height; i++) {
            min = Math.min(min, gray[i]);
            max = Math.max(max, gray[i]);
        }
        if (max <= min) return;
        for (int i = 0; i < width * height; i++) {
            gray[i] = (gray[i] - min) * 255f / (max - min);
        }
    }
}
