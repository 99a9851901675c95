// Stand-in for ML Kit barcode scanning (com.google.mlkit.vision), which no registry here serves.
// The decoding itself is done by ZXing (com.google.zxing:core).
// Barcode: one decoded barcode, with ML Kit's format and value-type numbers.
package com.google.mlkit.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;

public class Barcode {
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    public static final int TYPE_CONTACT_INFO = 1;
    public static final int TYPE_EMAIL = 2;
    public static final int TYPE_ISBN = 3;
    public static final int TYPE_PHONE = 4;
    public static final int TYPE_PRODUCT = 5;
    public static final int TYPE_SMS = 6;
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;
    public static final int TYPE_WIFI = 9;
    public static final int TYPE_GEO = 10;
    public static final int TYPE_CALENDAR_EVENT = 11;

    private final String mRawValue;
    private final int mValueType;
    private final Rect mBoundingBox;
    private final Point[] mCornerPoints;

    Barcode(String rawValue, int valueType, Rect boundingBox, Point[] cornerPoints) {
        mRawValue = rawValue;
        mValueType = valueType;
        mBoundingBox = boundingBox;
        mCornerPoints = cornerPoints;
    }

    public String getRawValue() {
        return mRawValue;
    }

    public int getValueType() {
        return mValueType;
    }

    /** Box around the barcode in the upright frame, or null when the decoder gave no points. */
    public Rect getBoundingBox() {
        return mBoundingBox;
    }

    /** Corners of the bounding box clockwise from top-left, or null with no bounding box. */
    public Point[] getCornerPoints() {
        return mCornerPoints;
    }
}
