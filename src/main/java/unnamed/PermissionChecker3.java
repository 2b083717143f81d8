package unnamed;

import android.Manifest;

/**
 * 应用是否已获得相机权限
 */
public class PermissionChecker3 {

    public static boolean hasCameraPermission() {
        return !new PermissionChecker2(AppContext.getInstance()).hasAnyDenied(Manifest.permission.CAMERA);
    }

    public static boolean checkCameraPermission() {
        return hasCameraPermission();
    }

    /**
     * 拍照、选图前检查（提示语为相机权限）
     */
    public static boolean hasPermission() {
        return hasCameraPermission();
    }
}
