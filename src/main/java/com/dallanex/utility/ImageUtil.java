package com.dallanex.utility;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Encodes picked pictures for the API, which takes them as base64 text in the "Image" field.
 */
public class ImageUtil {

    /**
     * PNG (lossless, keeps a logo's transparency), base64 on one line without a data: prefix.
     */
    public static String convertBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The quality value 100 is ignored for PNG. The text grows with the pixel count, so scale
        // large pictures first.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }
}
