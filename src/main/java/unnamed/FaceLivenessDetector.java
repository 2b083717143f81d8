/*
 * Holds one process-wide detector that owns a bounded frame queue and a DetectionThread. Callers
 * get the instance with a config, call init to create the CallFaceDetect object, set the timeout
 * and options, then start, feed camera frames through pushFrame and call stop. The stopped flag,
 * timer and option fields are package-private so DetectionThread and TipTimerTask can read and
 * change them.
 */
package unnamed;

import com.pingan.paeauth.algorithm.CallFaceDetect;

import java.util.Timer;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public final class FaceLivenessDetector {
    private static FaceLivenessDetector instance = null;
    private DetectConfig config = null;
    private BlockingDeque<FrameData> frameQueue = null;
    private DetectionThread detectionThread = null;
    boolean enhanceEnabled = false;
    private CallFaceDetect faceDetector = null;
    private long frameCount = 0;
    private static Boolean initialized = false;
    boolean thresholdComputed = false;
    boolean stopped = false;
    boolean directionTipsEnabled = false;
    Timer timer = null;
    int timeoutSeconds;

    private FaceLivenessDetector(DetectConfig config) {
        this.config = config;
    }

    public final void setEnhanceEnabled(boolean enhanced) {
        this.enhanceEnabled = enhanced;
    }

    /**
     * Later calls keep the existing instance and only swap its config.
     */
    public static synchronized FaceLivenessDetector getInstance(DetectConfig config) {
        if (instance != null) {
            instance.config = config;
            return instance;
        } else {
            instance = new FaceLivenessDetector(config);
            return instance;
        }
    }

    public final synchronized int init(DetectionCallback callback) {
        synchronized (initialized) {
            if (!initialized) {
                if (faceDetector == null) {
                    faceDetector = new CallFaceDetect();
                    // A nonzero result discards the detector and returns 5, leaving initialized
                    // false so a later call retries.
                    if (faceDetector.a(config.getModelPath()) != 0) {
                        faceDetector = null;
                        return 5;
                    }
                }
                initialized = true;
            }
        }
        return 0;
    }

    public final void setDirectionTipsEnabled(boolean flag) {
        this.directionTipsEnabled = flag;
    }

    final synchronized int[] getFaceRect(CallFaceDetect detect, float[] image, int height, int width) {
        return detect.LMS_GetFaceRect(image, height, width);
    }

    public final void setTimeoutSeconds(int seconds) {
        timeoutSeconds = seconds;
    }

    /**
     * Each call builds a fresh queue and worker; init must have returned 0 first, since the worker
     * calls the detector without a null check.
     */
    public final void start(DetectionCallback callback) {
        frameQueue = new LinkedBlockingDeque<>(DetectionParams.frameQueueCapacity);
        frameCount = 0;
        detectionThread = new DetectionThread(this);
        detectionThread.setConfig(config);
        detectionThread.setFrameQueue(frameQueue);
        detectionThread.setCallback(callback);
        detectionThread.setFaceDetector(faceDetector);
        detectionThread.start();
    }

    public final synchronized int pushFrame(byte[] data, int width, int height) {
        // Counted before the null check; return codes are 1 without a queue, 2 if building
        // FrameData throws, 3 when the bounded queue is full, 4 if offering throws.
        frameCount++;
        if (frameQueue == null) {
            return 1;
        }
        FrameData frameData;
        try {
            frameData = new FrameData(data, width, height);
        } catch (Exception e1) {
            return 2;
        }
        try {
            // Only every second frame is queued
            if (frameCount % 2 == 0) {
                if (!frameQueue.offer(frameData))
                    return 3;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return 4;
        }
        return 0;
    }

    public final synchronized void stop() {
        if (timer != null) {
            timer.cancel();
        }
        if (detectionThread != null) {
            // The interrupt wakes the worker from its blocking take, which ends its run method.
            detectionThread.interrupt();
        }
    }
}
