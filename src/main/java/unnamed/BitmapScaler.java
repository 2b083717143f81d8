/*
 * Scales a bitmap with filtering to a square with sides of 2*halfSize, e.g. 60 gives 120x120,
 * without keeping its aspect ratio.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 图片缩放
 */
public class BitmapScaler {

    /**
     * 缩放为边长 2 * halfSize 像素的正方形
     */
    public static Bitmap scale(Bitmap bitmap, int halfSize) {
        return Bitmap.createScaledBitmap(bitmap, 2 * halfSize, 2 * halfSize, true);
    }
}
