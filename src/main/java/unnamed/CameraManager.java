/*
 * Owns one Camera that is opened lazily and released on demand. Every method that needs it goes
 * through getCamera, so a missing camera turns the preview calls into no-ops. release clears the
 * field, so the next call opens the camera again.
 */
package unnamed;

import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * The front camera of the face-auth screen and its preview.
 */
public class CameraManager {

    private Camera camera;
    private boolean previewVisible = false;
    private boolean exitAllowed = false;

    public void setPreviewVisible(boolean previewVisible) {
        this.previewVisible = previewVisible;
    }

    public void setExitAllowed(boolean exitAllowed) {
        this.exitAllowed = exitAllowed;
    }

    /**
     * Opens the front camera (or the first one) on first use; null when none can be opened.
     */
    public Camera getCamera() {
        if (camera == null) {
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                // The loop stops at the first front-facing camera. If there is none, Camera.open()
                // takes the default back camera, and its result may itself be null.
                for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        camera = Camera.open(i);
                    }
                }
                if (camera == null) camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        return camera;
    }

    public Camera.Size getPreviewSize() {
        return getCamera().getParameters().getPreviewSize();
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        try {
            if (getCamera() != null) camera.setPreviewDisplay(holder);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    public void startPreview() {
        if (getCamera() != null) camera.startPreview();
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (getCamera() != null) camera.setPreviewCallback(callback);
    }

    public void release() {
        if (camera != null) {
            // The callback is cleared before stopping so that no frame reaches a camera being
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
