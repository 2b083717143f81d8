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

    public CameraManager() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera = Camera.open(i);
                    return;
                }
            }
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
    }

    public void setPreviewVisible(boolean previewVisible) {
        this.previewVisible = previewVisible;
    }

    public void setExitAllowed(boolean exitAllowed) {
        this.exitAllowed = exitAllowed;
    }

    public Camera getCamera() {
        return camera;
    }

    public Camera.Size getPreviewSize() {
        return camera.getParameters().getPreviewSize();
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        try {
            if (camera != null) camera.setPreviewDisplay(holder);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    public void startPreview() {
        if (camera != null) camera.startPreview();
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) camera.setPreviewCallback(callback);
    }

    public void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
