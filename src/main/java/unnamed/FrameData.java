/*
 * Holds one NV21 preview frame as the caller's own byte array, not a copy, together with its pixel
 * size; for example, a 640 by 480 frame is 460800 bytes.
 */
package unnamed;

/**
 * One camera preview frame (NV21) with its size.
 */
public class FrameData {

    private final byte[] data;
    private final int width;
    private final int height;

    public FrameData(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
