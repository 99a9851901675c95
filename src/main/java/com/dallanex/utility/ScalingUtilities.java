package com.dallanex.utility;

import android.graphics.Bitmap;

/**
 * Resizes picked pictures before they are shown and uploaded.
 */
public class ScalingUtilities {

    /**
     * FIT keeps the aspect ratio and makes the whole picture fit inside the given box.
     */
    public enum ScalingLogic {
        FIT
    }

    /**
     * Scales the bitmap to fit dstWidth by dstHeight, e.g. 4000 by 3000 into 500 by 500 gives
     * 500 by 375.
     */
    public static Bitmap createScaledBitmap(Bitmap bitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        // The smaller ratio makes the tighter side fit. A box bigger than the picture enlarges it:
        // 100 by 50 into 500 by 500 gives 500 by 250.
        float scale = Math.min((float) dstWidth / bitmap.getWidth(), (float) dstHeight / bitmap.getHeight());
        // Without the floor, a very thin picture could round a side to 0, which
        // Bitmap.createScaledBitmap rejects.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
