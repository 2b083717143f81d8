/*
 * Hosts the face-check screen: it reads an EAuthRequest from the launching intent, builds an
 * AuthController and a CameraManager, and shows the camera preview in a SurfaceView. Setup in
 * onCreate happens only when camera permission is granted; otherwise a toast is the only output.
 * Surface callbacks drive the camera: creation hands over the holder, a size change starts the
 * preview and routes every frame to the controller, and destruction releases the camera. Any pause
 * reports SELF_QUIT through the controller.
 */
package com.pingan.eauthsdk.component;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.eauthsdk.api.EAuthRequest;
import com.pingan.eauthsdk.api.EAuthResponseType;
import com.pingan.livelib.R;

import unnamed.AuthController;
import unnamed.CameraManager;
import unnamed.CameraPermission;
import unnamed.ScreenUtil;

public class EAuthActivity extends Activity implements SurfaceHolder.Callback {
    private AuthController controller = null;
    private CameraManager cameraManager = null;
    private EAuthRequest request = null;

    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;

    private TextView infoView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without permission no layout is inflated and the request, controller and surface stay
        // unset.
        if (CameraPermission.isGranted()) {
            initFromIntent();
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.eauth_activity, null);
            setContentView(view);

            surfaceView = findViewById(R.id.eauth_camera_view);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);

            infoView = findViewById(R.id.eauth_camera_info);

            // Relies on initFromIntent above having already created the controller.
            controller.bindView(view);

        } else {
            Toast.makeText(this, "没有开启摄像头权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        // A missing extra falls back to a request with default options.
        request = intent.getParcelableExtra("EauthRequestParcelable");
        if (request == null) {
            request = new EAuthRequest();
        }
        controller = new AuthController(this, request, getSavePath());
        cameraManager = new CameraManager();

        // Either the preview or the exit option turns on the controller's extra mode; both can be
        // set together.
        if (request.isShowPreview()) {
            cameraManager.setPreviewVisible(true);
            controller.setExtraMode(true);
        }

        if (request.isAllowExit()) {
            cameraManager.setExitAllowed(true);
            controller.setExtraMode(true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            // Any pause, such as switching apps, ends the check with SELF_QUIT and no face info.
            controller.sendResponse(EAuthResponseType.SELF_QUIT, null);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Keeps the camera manager that onCreate set up from the request, else builds one; a null
        // camera is shown as missing permission.
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        if (cameraManager.getCamera() == null) {
            Toast.makeText(this, "没有开启摄像头权限", Toast.LENGTH_SHORT).show();
        } else {
            updatePreviewSize();

            if (controller == null) {
                controller = new AuthController(this, request, getSavePath());
            }
        }

    }

    private void updatePreviewSize() {
        Camera.Size size = cameraManager.getPreviewSize();
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenSize(this)[0];
        // Height keeps the preview's aspect ratio across the screen width using size.width over
        // size.height, in integer math; for example a 1280x720 preview on a 1080-wide screen gives
        // 1080 * 1280 / 720 = 1920.
        layoutParams.height = layoutParams.width * size.width / size.height;
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only shows a toast; super keeps the default back-key handling.
                Toast.makeText(this, "您已退出验证", Toast.LENGTH_SHORT).show();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder must reach the camera manager before surfaceChanged starts the preview.
        cameraManager.setSurfaceHolder(holder);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview starts only once the surface has a size, and this callback may fire again on
        // later size changes.
        cameraManager.startPreview();

        cameraManager.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Each raw preview frame goes straight to the controller.
                controller.onPreviewFrame(data, camera);
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees the camera when the surface goes away, such as when the screen leaves view.
        cameraManager.release();
    }

    private String getSavePath() {
        // Builds a folder under external storage, e.g. <storage>/Android/data/<package name>/,
        // with a trailing slash.
        return Environment.getExternalStorageDirectory()
                + "/" + "Android" + "/" + "data" + "/"
                + getPackageName() + "/";
    }
}
