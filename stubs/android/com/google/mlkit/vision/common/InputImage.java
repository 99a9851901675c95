// Stand-in for ML Kit barcode scanning (com.google.mlkit.vision), which no registry here serves.
// The decoding itself is done by ZXing (com.google.zxing:core).
// InputImage: a camera frame (android.media.Image, YUV_420_888) with its rotation.
package com.google.mlkit.vision.common;

import android.media.Image;

public class InputImage {
    private final Image mMediaImage;
    private final int mRotationDegrees;

    private InputImage(Image mediaImage, int rotationDegrees) {
        mMediaImage = mediaImage;
        mRotationDegrees = rotationDegrees;
    }

    /** rotationDegrees: how far the frame must be turned clockwise to be upright (0, 90, 180, 270). */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image, rotationDegrees);
    }

    public Image getMediaImage() {
        return mMediaImage;
    }

    public int getRotationDegrees() {
        return mRotationDegrees;
    }
}
