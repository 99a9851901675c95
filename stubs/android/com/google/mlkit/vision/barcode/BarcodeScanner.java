// Stand-in for ML Kit barcode scanning (com.google.mlkit.vision), which no registry here serves.
// The decoding itself is done by ZXing (com.google.zxing:core).
// BarcodeScanner: reads the frame's Y (luminance) plane, turns it upright, and decodes every
// barcode of the chosen formats in it with ZXing's MultiFormatReader. A frame without a barcode
// gives an empty list, as ML Kit does.
package com.google.mlkit.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanner {
    private static final int[] FORMATS = {
            Barcode.FORMAT_CODE_128, Barcode.FORMAT_CODE_39, Barcode.FORMAT_CODE_93, Barcode.FORMAT_CODABAR,
            Barcode.FORMAT_DATA_MATRIX, Barcode.FORMAT_EAN_13, Barcode.FORMAT_EAN_8, Barcode.FORMAT_ITF,
            Barcode.FORMAT_QR_CODE, Barcode.FORMAT_UPC_A, Barcode.FORMAT_UPC_E, Barcode.FORMAT_PDF417,
            Barcode.FORMAT_AZTEC};
    private static final BarcodeFormat[] ZXING_FORMATS = {
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417,
            BarcodeFormat.AZTEC};

    private final BarcodeScannerOptions mOptions;

    BarcodeScanner(BarcodeScannerOptions options) {
        mOptions = options;
    }

    /**
     * Unlike ML Kit, which runs detection in the background and completes the Task later, this
     * stub decodes on the calling thread and returns a Task that has already succeeded or failed.
     */
    public Task<List<Barcode>> process(InputImage image) {
        TaskCompletionSource<List<Barcode>> source = new TaskCompletionSource<>();
        try {
            source.setResult(decode(image));
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private List<Barcode> decode(InputImage image) {
        Image media = image.getMediaImage();
        Image.Plane plane = media.getPlanes()[0];
        int width = media.getWidth();
        int height = media.getHeight();
        int rotation = ((image.getRotationDegrees() % 360) + 360) % 360;
        int outWidth = rotation == 90 || rotation == 270 ? height : width;
        int outHeight = rotation == 90 || rotation == 270 ? width : height;

        // Copies the Y plane into a packed array, turned clockwise by the frame's rotation.
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        byte[] luminance = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte value = buffer.get(buffer.position() + y * rowStride + x * pixelStride);
                int outX, outY;
                if (rotation == 90) {
                    outX = height - 1 - y;
                    outY = x;
                } else if (rotation == 180) {
                    outX = width - 1 - x;
                    outY = height - 1 - y;
                } else if (rotation == 270) {
                    outX = y;
                    outY = width - 1 - x;
                } else {
                    outX = x;
                    outY = y;
                }
                luminance[outY * outWidth + outX] = value;
            }
        }

        List<BarcodeFormat> formats = new ArrayList<>();
        for (int i = 0; i < FORMATS.length; i++) {
            if ((mOptions.getBarcodeFormats() & FORMATS[i]) != 0) {
                formats.add(ZXING_FORMATS[i]);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(luminance, outWidth, outHeight, 0, 0, outWidth, outHeight, false)));
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap, hints);
        } catch (NotFoundException e) {
            results = new Result[0];
        }

        List<Barcode> barcodes = new ArrayList<>();
        for (Result result : results) {
            barcodes.add(new Barcode(result.getText(), valueType(result), boundingBox(result.getResultPoints()),
                    cornerPoints(result.getResultPoints())));
        }
        return barcodes;
    }

    /** ML Kit's value type for what the barcode holds, as ZXing's result parser reads it. */
    private static int valueType(Result result) {
        switch (ResultParser.parseResult(result).getType()) {
            case ADDRESSBOOK:
                return Barcode.TYPE_CONTACT_INFO;
            case EMAIL_ADDRESS:
                return Barcode.TYPE_EMAIL;
            case PRODUCT:
                return Barcode.TYPE_PRODUCT;
            case URI:
                return Barcode.TYPE_URL;
            case GEO:
                return Barcode.TYPE_GEO;
            case TEL:
                return Barcode.TYPE_PHONE;
            case SMS:
                return Barcode.TYPE_SMS;
            case CALENDAR:
                return Barcode.TYPE_CALENDAR_EVENT;
            case WIFI:
                return Barcode.TYPE_WIFI;
            case ISBN:
                return Barcode.TYPE_ISBN;
            default:
                return Barcode.TYPE_TEXT;
        }
    }

    private static Rect boundingBox(ResultPoint[] points) {
        if (points == null) {
            return null;
        }
        boolean found = false;
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint p : points) {
            if (p == null) {
                continue;
            }
            found = true;
            left = Math.min(left, p.getX());
            top = Math.min(top, p.getY());
            right = Math.max(right, p.getX());
            bottom = Math.max(bottom, p.getY());
        }
        if (!found) {
            return null;
        }
        return new Rect((int) left, (int) top, (int) Math.ceil(right), (int) Math.ceil(bottom));
    }

    private static Point[] cornerPoints(ResultPoint[] points) {
        Rect box = boundingBox(points);
        if (box == null) {
            return null;
        }
        // Unlike ML Kit, which gives the barcode's own four corners (tilted when the barcode is),
        // this stub gives the corners of the upright bounding box, so a skewed barcode's corners
        // are not its real ones.
        return new Point[]{new Point(box.left, box.top), new Point(box.right, box.top),
                new Point(box.right, box.bottom), new Point(box.left, box.bottom)};
    }
}
