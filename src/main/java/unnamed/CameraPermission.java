/*
 * True only when the camera permission is not denied for the app context.
 */
package unnamed;

import android.Manifest;

/**
 * 应用是否已获得相机权限
 */
public class CameraPermission {

    public static boolean isGranted() {
        return !new PermissionChecker(AppContext.getInstance()).hasAnyDenied(Manifest.permission.CAMERA);
    }
}
