/*
 * Runs face liveness detection on a worker thread that takes camera frames from the blocking queue
 * filled by FaceLivenessDetector.pushFrame. A state value drives the loop: state 0 checks face
 * count, position, brightness, blur, eye openness and head pose, keeps the best-scoring qualifying
 * frame and builds a PALivenessDetectionFrame. The configured mode then reports success or moves
 * to a mouth check (state 1) or head-turn check (state 2) that reuse that result. The stopped
 * flag, timer and threshold flag live on FaceLivenessDetector and are shared with TipTimerTask,
 * which ends the run through stop(). The four setters must be called before start.
 */
package unnamed;

import com.pingan.paeauth.UserTip;
import com.pingan.paeauth.algorithm.CallFaceDetect;
import com.pingan.paeauth.bean.PALivenessDetectionFrame;

import java.util.Timer;
import java.util.concurrent.BlockingDeque;

final class DetectionThread extends Thread {
    private DetectConfig config;
    private DetectionCallback callback;
    private BlockingDeque<FrameData> frameQueue;
    /**
     * The frame chosen so far; it is replaced only by a frame with a strictly higher motion blur
     * score.
     */
    private FrameData bestFrame;
    /**
     * Starts at -100, below any score a frame can be accepted with, since only scores of at least
     * 0.1 reach the selection step.
     */
    private float bestBlurness;
    /**
     * Counts accepted frames (the first one and each later improvement), not frames seen;
     * selection ends when it reaches DetectionParams.requiredFrames.
     */
    private int bestFrameCount;
    /**
     * The expanded and clamped face rectangle of bestFrame, in x, y, width, height order.
     */
    private int[] bestRect;
    /**
     * The last face brightness that fell inside the accepted 55 to 200 range; it is copied into
     * the result.
     */
    private float brightness;
    private int[] lastFaceRect;

    private FaceLivenessDetector detector;
    private CallFaceDetect faceDetector;

    DetectionThread(FaceLivenessDetector detector) {
        super();
        this.detector = detector;
        config = null;
        callback = null;
        frameQueue = null;
        bestFrame = null;
        bestBlurness = -100F;
        bestFrameCount = 0;
        bestRect = null;
        brightness = 0.0F;
        lastFaceRect = new int[4];
        faceDetector = null;
    }

    /**
     * Called by FaceLivenessDetector.start before the thread starts; run dereferences the
     * callback, config, detector and queue without null checks.
     */
    public final void setCallback(DetectionCallback callback) {
        this.callback = callback;
    }

    public final void setConfig(DetectConfig config) {
        this.config = config;
    }

    public final void setFaceDetector(CallFaceDetect faceDetectorParam) {
        faceDetector = faceDetectorParam;
    }

    public final void setFrameQueue(BlockingDeque<FrameData> queue) {
        frameQueue = queue;
    }

    @Override
    public final synchronized void run() {
        try {
            // Initialize global variables
            faceDetector.initial_Global();
            // Reset here as well as in the constructor so the first accepted frame always replaces
            // the sentinel.
            bestBlurness = -100F;
            // Fallback eye threshold, used if no calibration frame was collected.
            float eyeActiveThreshold = 0.2F;
            boolean headFirstRun = true; // is it first loop (for init)
            boolean mouthFirstRun = true;

            // array which have only 1 element, used to store eye's result
            float[] eyeActiveResultArr = {
                    0.0F
            };
            // Pose structure for Pose Estimation
            float[] poseAngles = new float[3];
            // Reset the last face rect
            lastFaceRect[0] = 0;
            lastFaceRect[1] = 0;
            lastFaceRect[2] = 0;
            lastFaceRect[3] = 0;

            // startTime is taken again after this one-second busy wait, so eye calibration gets the
            // first second of frames. The tip timer starts after it, with its first tick one second
            // later.
            long startTime = System.currentTimeMillis();
            while (System.currentTimeMillis() - startTime < 1000L) ;
            startTime = System.currentTimeMillis();

            // The flag is cleared before the tip timer is scheduled, so a timeout tick can set it
            // and end the loop; the new Timer replaces any earlier one on the shared detector.
            detector.stopped = false;
            detector.timer = new Timer();
            detector.timer.schedule(new TipTimerTask(detector, callback), 1000L, 1000L);

            // 调用规范值计算所需变量
            int detectCount = 0;
            // Sum of eye values collected during the calibration second, averaged later with
            // detectCount.
            float totalEyeActive = 0F;

            // 模糊次数
            int blurCount = 0;

            // 无人脸次数
            int noFaceCount = 0;

            // 亮度不合适次数(过亮/过暗)
            int brightnessUnqualifyCount = 0;

            // 人脸检测结果及范围
            int[] faceRect;

            // state = 0 人脸活体检测 状态开始
            int state = 0;

            // mouthActive 用于张嘴检测
            float[] mouthActive = {
                    3F
            };

            // Filled once state 0 selects enough frames; states 1 and 2 are entered only after
            // that, so they can write to it without a null check.
            PALivenessDetectionFrame result = null;
            int lastActionResult; // 张嘴阶段的人脸跟踪结果
            int actionResult;     // 转头阶段的动作判断结果
            // Checked once per pass; success, timeout and attack paths set it to true so the loop
            // ends after the current switch.
            while (!detector.stopped) {
                switch (state) {
                    case 0: {
                        // Blocks until a frame is queued; an interrupt from stop() during the wait
                        // throws InterruptedException, which is caught below and ends run even if
                        // the stopped flag is never read again.
                        FrameData frameData = frameQueue.take();
                        byte[] data = frameData.getData();
                        int width = frameData.getWidth();
                        int height = frameData.getHeight();
                        // One float per pixel, allocated for every frame: a 640 by 480 frame gives
                        // 307,200 floats.
                        float[] yuvFloat = new float[width * height];
                        // Convert YUV to Gray Image
                        ImageUtils.yuvToFloat(yuvFloat, data, width, height);

                        if (detector.enhanceEnabled) {
                            ImageUtils.enhance(yuvFloat, width, height);
                        }
                        // Goes through the detector's synchronized method, so face detection calls
                        // are serialized on the FaceLivenessDetector.
                        int[] faceRectAll = detector.getFaceRect(faceDetector, yuvFloat, height, width);
                        // Index 0 is a status, 1 and 2 are coordinates, and 3 and 4 are the
                        // half-sum and half-difference of the raw values 3 and 4: raw 200 and 100
                        // give 150 and 50.
                        faceRect = new int[]{
                                faceRectAll[0],
                                faceRectAll[1],
                                faceRectAll[2],
                                (faceRectAll[3] + faceRectAll[4]) / 2,
                                (faceRectAll[3] - faceRectAll[4]) / 2
                        };
                        // Statuses -1 and -2 skip every check and counter, so the frame is dropped
                        // without a tip.
                        if (faceRect[0] != -1 && faceRect[0] != -2) {
                            if (faceRect[0] == 0 || faceRect[0] == -3) {
                                noFaceCount++;
                                // Throttles the tip: with a tipInterval of 5, the 5th, 10th, 15th
                                // no-face frame tips; the counter is never reset during a run.
                                if (noFaceCount % DetectionParams.tipInterval == 0) {
                                    callback.onTip(UserTip.NO_FACE);
                                }
                                continue;
                            } else if (faceRect[0] > 1) {
                                // Unlike the no-face case, multiple faces tip on every such frame.
                                callback.onTip(UserTip.MUTII_FACE);
                                continue;
                            } else {
                                // Any other status, such as 1, counts as one face and continues to
                                // the position checks.
                                callback.onTip(UserTip.HAS_FACE);
                            }
                            // The first position coordinate measured from the 480 side, minus the
                            // face size.
                            int bottom = (480 - faceRect[1]) - faceRect[3];
                            int faceTop = faceRect[2];
                            int faceSize = faceRect[3];
                            int borderPoint = faceRect[4];

                            int faceMaxBorder = 480;
                            int facePointMaxBorder = 640;
                            float multiplier = 0.5F;

                            // Too near once faceSize exceeds 0.4 of 480, that is above 192; a size
                            // of 200 gives 0.417 and tips TOO_NEAR.
                            if ((float) faceSize / (double) faceMaxBorder > 0.4D) {
                                callback.onTip(UserTip.TOO_NEAR);
                                continue;
                            }
                            // With size s and first coordinate x, this check and the next accept x
                            // only between 0.5s and 480 - 1.5s: for s = 150 that is 75 to 255, and
                            // x = 300 gives bottom 30, and 30 - 75 < 0 tips TOO_LEFT.
                            if ((float) bottom - multiplier * (float) faceSize < 0.0F) {
                                if (detector.directionTipsEnabled) {
                                    callback.onTip(UserTip.TOO_LEFT);
                                } else {
                                    callback.onTip(UserTip.NO_FACE);
                                }
                                continue;
                            }
                            // Fails when the face plus half its size would pass 480, i.e. x below
                            // 0.5s; without direction tips the user only sees NO_FACE.
                            if ((float) bottom + (float) faceSize + multiplier * (float) faceSize > (float) faceMaxBorder) {
                                if (detector.directionTipsEnabled) {
                                    callback.onTip(UserTip.TOO_RIGHT);
                                } else {
                                    callback.onTip(UserTip.NO_FACE);
                                }
                                continue;
                            }
                            // The vertical checks accept faceTop only between 0.5b and 640 - 1.5b
                            // for border value b: b = 50 allows 25 to 565.
                            if ((float) faceTop + (float) borderPoint + multiplier * (float) borderPoint > (float) facePointMaxBorder) {
                                if (detector.directionTipsEnabled) {
                                    callback.onTip(UserTip.TOO_DOWN);
                                } else {
                                    callback.onTip(UserTip.NO_FACE);
                                }
                                continue;
                            }

                            if ((float) faceTop - multiplier * (float) borderPoint < 0.0F) {
                                if (detector.directionTipsEnabled) {
                                    callback.onTip(UserTip.TOO_UP);
                                } else {
                                    callback.onTip(UserTip.NO_FACE);
                                }
                                continue;
                            }
                            // Measured on the face region given by the four rectangle values, not
                            // the whole frame.
                            float sampleBrightness = faceDetector.Brightness(yuvFloat, height, width, faceRect[1], faceRect[2], faceRect[3], faceRect[4]);
                            // Both bounds are inclusive, so 55.0 and 200.0 pass.
                            if (sampleBrightness >= 55.0F && sampleBrightness <= 200.0F) {
                                brightness = sampleBrightness; // Save current brightness
                                // Frames in the first second after startTime only feed eye
                                // calibration; blur, pose and frame selection start after it.
                                if (System.currentTimeMillis() - startTime <= 1000L) {
                                    // 采集脸部规范值,暂时不需要进行模糊值的检测
                                    faceDetector.EyesActiveDetector(0.1F, eyeActiveResultArr);
                                    totalEyeActive += eyeActiveResultArr[0];
                                    // 记录采集规范值时处理的图片数量
                                    detectCount++;
                                } else {
                                    // Higher scores are treated as better: frames under 0.1 count
                                    // as blurred and the largest score wins selection.
                                    float motionBlurness = faceDetector.getMotionBlurness(yuvFloat, height, width, faceRect[1], faceRect[2], faceRect[3], faceRect[4]);
                                    if (motionBlurness >= 0.1F) {
                                        // 规范值只计算一次
                                        if (!detector.thresholdComputed) {
                                            // 80 percent of the calibration average: a total of
                                            // 3.0 over 10 frames averages 0.3 and gives 0.24; with
                                            // no calibration frames it stays at 0.2.
                                            eyeActiveThreshold = detectCount > 0 ? 0.8F * (totalEyeActive / (float) detectCount) : 0.2F;
                                            // 表明规范值已经验证过，避免重复计算
                                            detector.thresholdComputed = true;
                                        }
                                        // Updates eyeActiveResultArr[0] for the current frame; the
                                        // same value is later stored in the result.
                                        faceDetector.EyesActiveDetector(0.1F, eyeActiveResultArr);
                                        // eyeActiveThreshold is 80% of the average eye ratio
                                        if (!(eyeActiveResultArr[0] < eyeActiveThreshold)) {
                                            // Calculate Pose for Face Pose Estimation
                                            int[] poseDetectResult = faceDetector.Get_Pose_Detect(poseAngles);
                                            // A pose error ends run at once with no result or
                                            // failure callback.
                                            if (poseDetectResult[0] != 0) {
                                                System.out.println("call Get_Pose_Detect error: " + poseDetectResult[0]);
                                                return;
                                            }

                                            // Face Pose Estimation
                                            float rotate = poseDetectResult[3];
                                            // Pose values arrive scaled by 100, and pitch is
                                            // shifted down by 8: raw pitch 2300 becomes 23 - 8 =
                                            // 15.
                                            rotate = rotate / 100F;
                                            float yaw = poseDetectResult[1];
                                            yaw = yaw / 100F;
                                            float pitch = poseDetectResult[2];
                                            pitch = pitch / 100F;
                                            pitch -= 8F;
                                            // Check if head is centered
                                            if (rotate > 15F || rotate < -15F || yaw > 15F || yaw < -15F || pitch > 15F || pitch < -15F) {
                                                // Each angle must lie within -15 to 15 inclusive:
                                                // pitch 15 passes, yaw 16 drops the frame without a
                                                // tip.
                                                continue;
                                            }

                                            // Copy face rect
                                            int[] faceBox = new int[4];
                                            for (int index = 0; index < 4; index++) {
                                                faceBox[0] = faceRect[1];
                                                faceBox[1] = faceRect[2];
                                                faceBox[2] = faceRect[3];
                                                faceBox[3] = faceRect[4];
                                            }

                                            // The first frame past every check is taken whatever
                                            // its score.
                                            if (bestFrame == null) {
                                                // Take current frame
                                                bestFrame = frameData;
                                                bestFrameCount++;

                                                // Expand the face rect
                                                int[] rectFrontBody = {
                                                        // x~
                                                        (int) ((float) faceBox[0] - 0.2F * (float) faceBox[2]),
                                                        // y~
                                                        (int) ((double) faceBox[1] - 0.38000000566244124D * (double) faceBox[3]),
                                                        // width
                                                        (int) ((float) faceBox[2] + 0.4F * (float) faceBox[2]),
                                                        // height
                                                        (int) ((double) faceBox[3] + 0.5000000074505806D * (double) faceBox[3])
                                                };

                                                // if x~ less than zero then reset to zero
                                                if (rectFrontBody[0] < 0) {
                                                    rectFrontBody[0] = 0;
                                                }
                                                // if y~ less than zero then reset to zero
                                                if (rectFrontBody[1] < 0) {
                                                    rectFrontBody[1] = 0;
                                                }
                                                // if width more than source image width
                                                if (rectFrontBody[2] + rectFrontBody[0] >= width) {
                                                    // Clamped so the box ends one pixel inside the
                                                    // frame: x 70 and width 600 on a 640-wide frame give
                                                    // 640 - 70 - 1 = 569.
                                                    rectFrontBody[2] = width - rectFrontBody[0] - 1;
                                                }
                                                // if height more than source image height
                                                if (rectFrontBody[3] + rectFrontBody[1] >= height) {
                                                    rectFrontBody[3] = height - rectFrontBody[1] - 1;
                                                }
                                                // For box values (100, 120, 150, 160) the expansion
                                                // gives x 100 - 30 = 70, y 120 - 60.8 truncated to
                                                // 59, width 210 and height 240 before clamping.
                                                bestRect = rectFrontBody;
                                                bestBlurness = motionBlurness;
                                            } else {
                                                // Check if current image's motion blur degree more than before then replace
                                                if (motionBlurness > bestBlurness) {
                                                    // Only a strictly higher score replaces the frame
                                                    // and advances the count; equal scores are ignored.
                                                    bestBlurness = motionBlurness;
                                                    bestFrame = frameData;
                                                    bestFrameCount++;

                                                    int[] faceRectFront = {
                                                            // x~
                                                            (int) ((float) faceBox[0] - 0.2F * (float) faceBox[2]),
                                                            // y~
                                                            (int) ((double) faceBox[1] - 0.38000000566244124D * (double) faceBox[3]),
                                                            // width
                                                            (int) ((float) faceBox[2] + 0.4F * (float) faceBox[2]),
                                                            // height
                                                            (int) ((double) faceBox[3] + 0.5000000074505806D * (double) faceBox[3])
                                                    };
                                                    if (faceRectFront[0] < 0) {
                                                        faceRectFront[0] = 0;
                                                    }
                                                    if (faceRectFront[1] < 0) {
                                                        faceRectFront[1] = 0;
                                                    }
                                                    if (faceRectFront[2] + faceRectFront[0] >= width) {
                                                        faceRectFront[2] = width - faceRectFront[0] - 1;
                                                    }
                                                    if (faceRectFront[3] + faceRectFront[1] >= height) {
                                                        faceRectFront[3] = height - faceRectFront[1] - 1;
                                                    }
                                                    bestRect = faceRectFront;
                                                }
                                            }

                                            // 如果选取的最好图片张数满足要求,则进入下一步
                                            if (bestFrameCount >= DetectionParams.requiredFrames) {
                                                // These checks throw only when assertions are
                                                // enabled for FaceLivenessDetector.
                                                if (!assertionsDisabled && bestFrame == null) throw new AssertionError();
                                                if (!assertionsDisabled && bestRect == null) throw new AssertionError();

                                                // Built from the best frame and rectangle, but the
                                                // eye ratio and the yaw, pitch and rotate values
                                                // come from the current frame.
                                                result = new PALivenessDetectionFrame();
                                                result.setYuvData(bestFrame.getData());

                                                // 脸部范围
                                                if (bestRect != null) {
                                                    result.setRect_x(bestRect[0]);
                                                    result.setRect_y(bestRect[1]);
                                                    result.setRect_width(bestRect[2]);
                                                    result.setRect_height(bestRect[3]);
                                                } else {
                                                    result.setRect_x(0);
                                                    result.setRect_y(0);
                                                    result.setRect_width(0);
                                                    result.setRect_height(0);
                                                }

                                                // 亮度
                                                result.setBrightness(brightness);
                                                // 眨眼时候的幅度比
                                                result.setEye_hwratio(eyeActiveResultArr[0]);
                                                // 人脸图片运动模糊度
                                                result.setMotionblurness(bestBlurness);
                                                result.setYaw(yaw);
                                                result.setPitch(pitch);
                                                result.setRotate(rotate);

                                                // Mode 0 needs no action check; the break leaves the
                                                // switch and the loop then sees stopped set.
                                                if (config.getMode() == 0) {
                                                    detector.timer.cancel();
                                                    callback.onResult(result, UserTip.DETECTION_SUCCESS);
                                                    detector.stopped = true;
                                                    Thread.currentThread().interrupt();
                                                    break;
                                                } else {
                                                    // Mode 2 picks randomly: Math.random() * 2 lies in
                                                    // [0, 2), truncates to 0 or 1, and adding 1 gives
                                                    // state 1 or 2.
                                                    if (config.getMode() == 1) {
                                                        state = 1;
                                                    } else if (config.getMode() == 2) {
                                                        // Local random (between 1 to 2)
                                                        state = (int) (Math.random() * 2D) + 1;
                                                    }
                                                }
                                                // 边检测活体边计时
                                                detector.timer.cancel();
                                                // A new TipTimerTask starts its countdown again from
                                                // timeoutSeconds, so the action check gets the full
                                                // timeout, with its first tick at once.
                                                detector.timer = null;
                                                detector.timer = new Timer();
                                                detector.timer.schedule(new TipTimerTask(detector, callback), 0L, 1000L);
                                            }
                                        }
                                    } else {
                                        // Tip every tipInterval blurred frames
                                        blurCount++;
                                        // Same throttling as the no-face tip, with its own
                                        // counter.
                                        if (blurCount % DetectionParams.tipInterval == 0) {
                                            callback.onTip(UserTip.TOO_BLUR);
                                        }
                                    }
                                }
                            } else {
                                // Tip too dark or too light every tipInterval frames
                                brightnessUnqualifyCount++;
                                // The direction of the miss picks the tip: below 55 is dark, above
                                // 200 is light.
                                if (brightnessUnqualifyCount % DetectionParams.tipInterval == 0) {
                                    if (sampleBrightness < 55.0F) {
                                        callback.onTip(UserTip.TOO_DARK);
                                    } else {
                                        callback.onTip(UserTip.TOO_LIGHT);
                                    }
                                }
                            }
                        } else {
                            System.out.println((String) null);
                        }

                    }
                    // Ends state 0 so the pass does not fall into the mouth check.
                    break;

                    case 1: {
                        // 只在进入这部分代码的时候初始化一次
                        if (mouthFirstRun) {
                            // 张嘴检测
                            faceDetector.initial_Global();
                            // Runs once, on the first frame in state 1, resetting the detector
                            // before mouth tracking and telling the user the mouth step has begun.
                            callback.onTip(UserTip.DECTECT_MOUTH_START);
                            // 标识取反
                            mouthFirstRun = false;
                        }

                        FrameData frameData = frameQueue.take();
                        byte[] data = frameData.getData();
                        int width = frameData.getWidth();
                        int height = frameData.getHeight();
                        float[] yuvFloat = new float[width * height];
                        // Convert YUV to Gray Image
                        ImageUtils.yuvToFloat(yuvFloat, data, width, height);
                        if (detector.enhanceEnabled) {
                            ImageUtils.enhance(yuvFloat, width, height);
                        }
                        // Tracking replaces full detection here; a status of 1 means the face is
                        // tracked.
                        int[] faceRectAll = faceDetector.LMS_TrackFaceRect(yuvFloat, height, width);

                        if (faceRectAll[0] == 1) {
                            // Mouth Active Detector
                            mouthActive[0] = 3F;
                            // The value is reset to 3 before each call and the detector writes its
                            // measurement back into it, which is copied to the result.
                            int mouthResult = faceDetector.MouthActiveDetector(0.15F, mouthActive);
                            result.setMouth_motion(mouthActive[0]);

                            // 张嘴动作通过则检测成功
                            if (mouthResult == 1) {
                                // A mouth result of 1 ends detection with the result from state 0,
                                // now holding the mouth value.
                                detector.timer.cancel();
                                callback.onResult(result, UserTip.DETECTION_SUCCESS);
                                detector.stopped = true;
                                Thread.currentThread().interrupt();
                                break;
                            }
                        }

                        // 张嘴动作的不连续性攻击检测
                        int velocityResult = faceDetector.VelocityEstimate(faceRectAll[1], faceRectAll[2], faceRectAll[3], faceRectAll[4], 0F, 0F, 0F, 0F, 200, 0F);
                        // A nonzero velocity result from the tracked rectangle ends detection as a
                        // discontinuity failure.
                        if (velocityResult != 0) {
                            callback.onTip(UserTip.DETECTION_FAILED_DISCONTINUITYATTACK);
                            detector.timer.cancel();
                            detector.stopped = true;
                            Thread.currentThread().interrupt();
                            break;
                        }
                        lastActionResult = faceRectAll[0];
                        // Fed the tracking status of each frame; a return of 1 ends detection as a
                        // discontinuity failure.
                        int attackResult = faceDetector.NoncontinuityAttack(lastActionResult);
                        if (attackResult == 1) {
                            callback.onTip(UserTip.DETECTION_FAILED_DISCONTINUITYATTACK);
                            detector.timer.cancel();
                            detector.stopped = true;
                            Thread.currentThread().interrupt();
                            break;
                        } else {
                            // Neither check failed, so the loop takes the next frame in the same
                            // state.
                            break;
                        }
                    }
                    case 2: {
                        if (headFirstRun) {
                            // Initialization
                            faceDetector.initial_Global();
                            // Runs once, on the first frame in state 2, resetting the detector and
                            // telling the user the head step has begun.
                            callback.onTip(UserTip.DECTECT_HEAD_START);
                            headFirstRun = false;
                            // Inverse Boolean
                        }
                        // 转头动作的活体检测
                        FrameData frameData = frameQueue.take();
                        byte[] data = frameData.getData();
                        int width = frameData.getWidth();
                        int height = frameData.getHeight();
                        float[] yuvFloat = new float[width * height];
                        ImageUtils.yuvToFloat(yuvFloat, data, width, height);
                        if (detector.enhanceEnabled) {
                            ImageUtils.enhance(yuvFloat, width, height);
                        }
                        int[] detectFaceRectResult;
                        detectFaceRectResult = faceDetector.LMS_TrackFaceRect(yuvFloat, height, width);
                        // Pose is read on every frame, before the tracking status is checked, and
                        // an error ends run as in state 0.
                        int[] poseDetectResult = faceDetector.Get_Pose_Detect(poseAngles);

                        if (poseDetectResult[0] != 0) {
                            System.out.println("call Get_Pose_Detect error: " + poseDetectResult[0]);
                            return;
                        }
                        float yaw = poseDetectResult[1];
                        yaw = yaw / 100F;
                        float rotate = poseDetectResult[3];
                        rotate = rotate / 100F;
                        float pitch = poseDetectResult[2];
                        pitch = pitch / 100F;
                        pitch -= 8F;

                        // 代表人脸标志为跟踪的状态
                        if (detectFaceRectResult[0] == 1) {
                            // Angles are passed as yaw, rotate, pitch, and the return value is
                            // stored on the result before being tested.
                            actionResult = faceDetector.HeadActiveDetector(yaw, rotate, pitch);
                            result.setHead_motion(actionResult);
                            // HeadActiveDetector 返回 0 时判定成功
                            if (actionResult == 0) {
                                detector.timer.cancel();
                                callback.onResult(result, UserTip.DETECTION_SUCCESS);
                                detector.stopped = true;
                                Thread.currentThread().interrupt();
                                break;
                            }
                        }
                        // Checking Non Discontinuity Attack
                        int velocityResult = faceDetector.VelocityEstimate(detectFaceRectResult[1], detectFaceRectResult[2], detectFaceRectResult[3], detectFaceRectResult[4], 0F, 0F, 0F, 0F, 200, 0F);
                        // Same velocity and tracking-status checks as the mouth step, with the
                        // same failure handling.
                        if (velocityResult != 0) {
                            callback.onTip(UserTip.DETECTION_FAILED_DISCONTINUITYATTACK);
                            detector.timer.cancel();
                            detector.stopped = true;
                            Thread.currentThread().interrupt();
                            break;
                        }
                        actionResult = detectFaceRectResult[0];
                        int attackResult = faceDetector.NoncontinuityAttack(actionResult);
                        if (attackResult == 1) {
                            callback.onTip(UserTip.DETECTION_FAILED_DISCONTINUITYATTACK);
                            detector.timer.cancel();
                            detector.stopped = true;
                            Thread.currentThread().interrupt();
                            break;
                        } else {
                            break;
                        }
                    }
                }

            }
        } catch (InterruptedException interruptedException) {
            // Reached when stop() interrupts a blocking take; run then returns and the thread
            // ends.
            interruptedException.printStackTrace();
        }
    }

    /**
     * Read from FaceLivenessDetector's assertion status, not this class's.
     */
    private static boolean assertionsDisabled = !FaceLivenessDetector.class.desiredAssertionStatus();
}
