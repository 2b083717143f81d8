/*
 * Renders a QR code as a Bitmap with a logo painted over its centre. The logo is scaled, the
 * content is encoded with ZXing into a bit matrix, and each pixel is then taken from the logo
 * inside the central square or from the matrix outside it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeGenerator {
    /**
     * This is the size requested from the encoder. The pixel loop uses the matrix's own width and
     * height.
     */
    private int width = 400;
    private int height = 400;
    private int foregroundColor = Color.BLACK;
    private int backgroundColor = Color.WHITE;

    public Bitmap encodeWithLogo(String contents, Bitmap logo) throws WriterException {
        Bitmap thumb = BitmapScaler.scale(logo, 40);
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // Level H keeps the most redundancy, which helps scanners read the modules hidden under
        // the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE,
                width, height, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int halfW = w / 2;
        int halfH = h / 2;
        int[] pixels = new int[w * h];

        // the logo covers the square reaching 40 px from the centre in each direction
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The strict bounds mean x runs from halfW-39 to halfW+39. With w = 400, halfW is
                // 200, so x covers 161 to 239 and reads thumb columns 1 to 79.
                if (x > halfW - 40 && x < halfW + 40
                        && y > halfH - 40
                        && y < halfH + 40) {
                    // thumb must be at least 80 by 80 pixels, or getPixel throws.
                    pixels[y * w + x] = thumb.getPixel(x - halfW + 40,
                            y - halfH + 40);
                } else {
                    if (matrix.get(x, y)) {
                        pixels[y * w + x] = foregroundColor;
                    } else {
                        pixels[y * w + x] = backgroundColor;
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public Bitmap encodeWithLogoResource(Context context, String contents, int logoResourceId) throws WriterException {
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), logoResourceId);
        return encodeWithLogo(contents, logo);
    }
}
