/*
 * Renders text as a square black-and-white QR bitmap with ZXing and can overlay a logo, scaled
 * into the centre. Any failure in the steps is logged and gives null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrCodeGenerator {

    // a size x size QR code of content with the logo in its middle; null where content can't be encoded
    public static Bitmap generate(String content, int size, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Level H tolerates roughly 30% damage, which leaves room for a logo to cover the
            // centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A quiet zone of one module, instead of ZXing's default of four.
            hints.put(EncodeHintType.MARGIN, 1);
            // ZXing scales the code to fill size x size. Empty content or a negative size throws
            // here, and a size of 0 throws later in createBitmap; the catch turns both into null.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major index: with size 100, pixel (3, 2) is index 2 * 100 + 3 = 203.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                // A bitmap built from a pixel array is immutable, so a mutable copy is needed
                // before a Canvas can draw on it.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // The logo goes into a centred square a fifth of the side: for size 300 it is 60
                // pixels wide, starting at 120 on both axes.
                int logoSize = size / 5;
                int left = (size - logoSize) / 2;
                // A null source rect draws the whole logo, stretched to the square whatever its
                // aspect ratio.
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
            }
            return bitmap;
        } catch (Exception e) {
            Logger.logError(e);
            return null;
        }
    }
}
