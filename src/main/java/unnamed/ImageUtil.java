package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    public static byte[] toJpegBytes(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 is the top JPEG quality setting; a null bitmap gives null.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        return bytes;
    }

    public static String toBase64String(byte[] bytes) {
        if (bytes == null) return null;
        // A null array gives null, not "".
        String base64String = new String(Base64.encode(bytes));
        return base64String;
    }
}
