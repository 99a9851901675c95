// Stand-in for ML Kit barcode scanning (com.google.mlkit.vision), which no registry here serves.
// The decoding itself is done by ZXing (com.google.zxing:core).
// BarcodeScanning: makes a scanner for the given options.
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
