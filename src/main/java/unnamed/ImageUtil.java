/*
 * Turns a Bitmap into JPEG bytes at quality 100, and bytes into Base64 text through Base64.encode;
 * both pass null through as null.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    public static byte[] toJpegBytes(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static String toBase64String(byte[] bytes) {
        if (bytes == null) return null;
        return Base64.encode(bytes);
    }
}
