/*
 * Encodes the text with ZXing into a square matrix of size pixels and copies it row by row into an
 * ARGB bitmap. Set modules become black and all others white, and the bitmap reaches the view
 * through MainThread.
 */
package lib.base.core.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/** Draws a QR code of a text into an ImageView; callable from any thread. */
public class QrCodeHelper {

    public static void show(ImageView view, String content, int size, int margin) {
        // Null or empty text, or a size of zero or less, does nothing, and the view keeps its
        // current image.
        if (content == null || content.isEmpty() || size <= 0) {
            return;
        }
        Bitmap bitmap;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // The margin is the quiet zone handed to ZXing, in QR modules.
            hints.put(EncodeHintType.MARGIN, margin);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // An encoding failure likewise leaves the image as it was.
            return;
        }
        MainThread.getInstance().post(() -> view.setImageBitmap(bitmap));
    }
}
