/*
 * Feeds camera preview frames to a liveness detector, shows its tips on screen and finishes the
 * activity with one response. The detector is created and started on the first frame, and every
 * frame is then pushed to it with its size. sendResponse is guarded by the responded flag and
 * shares this object's lock with onPreviewFrame, so only the first outcome is sent and later
 * frames are dropped. On success the luma plane of the best frame is saved as a gray JPEG and its
 * path is added to the result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.pingan.eauthsdk.api.EAuthFaceInfo;
import com.pingan.eauthsdk.api.EAuthRequest;
import com.pingan.eauthsdk.api.EAuthResponse;
import com.pingan.eauthsdk.api.EAuthResponseType;
import com.pingan.livelib.FaceMaskView;
import com.pingan.livelib.R;
import com.pingan.paeauth.UserTip;
import com.pingan.paeauth.bean.PALivenessDetectionFrame;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the liveness detection of the face-auth screen over the camera frames and answers the
 * screen's caller: RESULT_OK with the response and, on success, the file of the face photo.
 */
public class AuthController implements DetectionCallback {

    private final Activity activity;
    private final EAuthRequest request;
    private final String savePath;
    private FaceLivenessDetector detector;
    private TextView infoView;
    private FaceMaskView maskView;
    private boolean extraMode = false;
    /**
     * Set by the first sendResponse; from then on, frames and further responses are ignored.
     */
    private boolean responded = false;
    /**
     * The YUV bytes of the best frame from onResult. frameWidth and frameHeight hold the size of
     * the latest pushed frame and are used to read these bytes.
     */
    private byte[] bestFrame;
    private int frameWidth;
    private int frameHeight;

    public AuthController(Activity activity, EAuthRequest request, String savePath) {
        this.activity = activity;
        this.request = request;
        this.savePath = savePath;
    }

    public void bindView(View view) {
        infoView = (TextView) view.findViewById(R.id.eauth_camera_info);
        maskView = (FaceMaskView) view.findViewById(R.id.eauth_face_mask_view);
    }

    /**
     * In extra mode (preview shown or exit allowed) the face mask is not drawn over the preview.
     */
    public void setExtraMode(boolean extraMode) {
        this.extraMode = extraMode;
    }

    public synchronized void onPreviewFrame(byte[] data, Camera camera) {
        if (responded) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (detector == null) {
            // savePath is joined to the model name by plain concatenation, so it needs a trailing
            // separator for the model to be found inside that directory.
            detector = FaceLivenessDetector.getInstance(new DetectConfig(savePath + "face_model.bin", 2));
            // A non-zero init result ends the screen with SELF_QUIT before any frame is pushed.
            if (detector.init(this) != 0) {
                sendResponse(EAuthResponseType.SELF_QUIT, null);
                return;
            }
            detector.setTimeoutSeconds(request.getTimeout());
            detector.start(this);
        }
        frameWidth = size.width;
        frameHeight = size.height;
        detector.pushFrame(data, size.width, size.height);
    }

    @Override
    public void onTip(final UserTip tip) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Timeout and discontinuity failures end the screen; every other tip only updates
                // the countdown text and the mask.
                if (tip == UserTip.DETECTION_TIMEOUT) {
                    sendResponse(EAuthResponseType.LIVE_TIMEOUT, null);
                } else if (tip == UserTip.DETECTION_FAILED_DISCONTINUITYATTACK) {
                    sendResponse(EAuthResponseType.NON_CONTINUITY_ATTACK, null);
                } else {
                    // A positive id is the countdown in seconds.
                    if (infoView != null && tip.id > 0) infoView.setText(tip.id + "s");
                    if (infoView != null && tip == UserTip.NO_FACE) infoView.setText(R.string.eauth_face_to_camera);
                    // Outside extra mode, the mask is frontal only while a face is present; any
                    // other tip clears it.
                    if (maskView != null && !extraMode) maskView.setFrontal(tip == UserTip.HAS_FACE);
                }
            }
        });
    }

    @Override
    public void onResult(PALivenessDetectionFrame frame, UserTip tip) {
        // Stored before the post to the UI thread so that sendResponse sees it when it saves the
        // face.
        bestFrame = frame.getYuvData();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendResponse(EAuthResponseType.SUCCESS, new EAuthFaceInfo());
            }
        });
    }

    /**
     * Answers once; later calls (such as the quit sent from onPause) are ignored.
     */
    public synchronized void sendResponse(EAuthResponseType type, EAuthFaceInfo faceInfo) {
        if (responded) return;
        responded = true;
        if (detector != null) detector.stop();
        EAuthResponse response = new EAuthResponse();
        response.setResponseType(type);
        response.setFaceInfo(faceInfo);
        Intent data = new Intent();
        data.putExtra("EauthResponseParcelable", response);
        // The photo is saved only for a success that has a frame; other results carry only the
        // response.
        if (type == EAuthResponseType.SUCCESS && bestFrame != null) {
            data.putExtra("filepath", saveFace());
        }
        // Every outcome, failures included, returns RESULT_OK; the response type inside tells them
        // apart.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * Saves the gray image of the best frame as a JPEG and returns its path.
     */
    private String saveFace() {
        int[] pixels = new int[frameWidth * frameHeight];
        for (int i = 0; i < pixels.length; i++) {
            // Only the first width*height bytes, the Y plane, are read. Each becomes an opaque
            // gray ARGB pixel, e.g. y=0x80 gives 0xff808080.
            int y = bestFrame[i] & 0xff;
            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        File file = new File(savePath, "face.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
