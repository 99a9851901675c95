// Stand-in for ML Kit barcode scanning (com.google.mlkit.vision), which no registry here serves.
// The decoding itself is done by ZXing (com.google.zxing:core).
// BarcodeScannerOptions: the formats to look for.
package com.google.mlkit.vision.barcode;

public class BarcodeScannerOptions {
    private final int mFormats;

    private BarcodeScannerOptions(int formats) {
        mFormats = formats;
    }

    /** Bit mask of Barcode.FORMAT_* values. */
    int getBarcodeFormats() {
        return mFormats;
    }

    public static class Builder {
        private int mFormats;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            mFormats = format;
            for (int f : moreFormats) {
                mFormats |= f;
            }
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(mFormats);
        }
    }
}
