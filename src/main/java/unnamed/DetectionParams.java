package unnamed;

/**
 * Tuning of the liveness detection.
 */
public class DetectionParams {

    /** Frames waiting for the detection thread at most. */
    public static int frameQueueCapacity = 10;
    /** A repeated tip is told once every this many frames. */
    public static int tipInterval = 10;
    /** Good still frames needed before the action stage. */
    public static int requiredFrames = 3;
}
