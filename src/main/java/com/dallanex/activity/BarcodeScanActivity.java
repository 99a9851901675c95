/*
 * Scans a barcode from the back camera with ML Kit and hands back the first value found. onCreate
 * gets a camera-provider future; once it completes on the main thread, the code binds the camera
 * or, without camera permission, asks for it first. Each analysis frame runs on a single-thread
 * executor and is passed to a barcode scanner. The scanBarcode flag lets only the first non-empty
 * result through to readerBarcode. readerBarcode then either opens the add-inventory screen with
 * the value or returns it as this activity's result, and finishes in both cases.
 */
package com.dallanex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.dallanex.R;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BarcodeScanActivity extends AppCompatActivity {
    private ImageButton back;
    private TextView txtTitle;
    private TextView txtBarcodeRawValue;
    /**
     * One worker thread, so frames are analysed one at a time in arrival order.
     */
    private ExecutorService cameraExecutor;
    private ListenableFuture cameraProviderFuture;
    private PreviewView previewView;
    /**
     * One-shot gate that closes after the first detection. Later frames that still carry barcodes
     * are ignored while the activity finishes.
     */
    private Boolean scanBarcode = true;

    /**
     * Replaced in openedFrom by the "from" extra, which can be null. The TextUtils.isEmpty check
     * in readerBarcode covers both null and empty.
     */
    private  String screenOpenedFrom = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scan);
        init();
        listener(); 
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        openedFrom();
        

        try {
            cameraExecutor = Executors.newSingleThreadExecutor();
            cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        analyzer = new MyImageAnalyzer(getSupportFragmentManager());

        // The listener runs on the main executor once the provider future is done, so the
        // permission check and binding happen on the UI thread.
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ActivityCompat.checkSelfPermission(BarcodeScanActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 101 is matched in onRequestPermissionsResult, which binds
                        // the camera if permission is granted and closes the screen if it is not.
                        ActivityCompat.requestPermissions(BarcodeScanActivity.this, new String[]{Manifest.permission.CAMERA}, 101);
                    } else {
                        ProcessCameraProvider processCameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
                        bindpreview(processCameraProvider);
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(this));
    }

    public void init() {
        previewView = findViewById(R.id.previewCamera);
        back = findViewById(R.id.iv_back);
        txtTitle = findViewById(R.id.tv_title);
        txtTitle.setVisibility(View.INVISIBLE);
        
    }

    public void listener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void openedFrom() {
        screenOpenedFrom =  getIntent().getStringExtra("from");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which happens when the request is interrupted, is treated as a
        // denial and finishes the activity.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ProcessCameraProvider processCameraProvider = null;
            try {
                processCameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            bindpreview(processCameraProvider);
        } else {
            finish();
        }
    }

    private MyImageAnalyzer analyzer;

    /**
     * Binds preview, capture and analysis to the back lens under this activity's lifecycle, so the
     * camera starts and stops with the activity.
     */
    private void bindpreview(ProcessCameraProvider processCameraProvider) {
        Preview preview = new Preview.Builder().build();
        CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        final ImageCapture imageCapture = new ImageCapture.Builder().build();

        // Asks for a target resolution of 1200x720. With KEEP_ONLY_LATEST, frames that arrive
        // while one is still open are dropped, and only the newest is delivered next.
        final ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(new Size(1200, 720))
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        imageAnalysis.setAnalyzer(cameraExecutor, analyzer);
        // Clearing earlier bindings first lets this run again, for example after the permission
        // grant, without clashing with use cases already bound.
        processCameraProvider.unbindAll();
        processCameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture, imageAnalysis);
    }


    public class MyImageAnalyzer implements ImageAnalysis.Analyzer {

        private FragmentManager fragmentManager;

        public MyImageAnalyzer(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /**
         * Called on cameraExecutor for each delivered frame.
         */
        @Override
        public void analyze(ImageProxy imageProxy) {
            scanBarcode(imageProxy);
        }

        /**
         * Each frame must be closed for the next to arrive; it is closed in both the success and
         * failure callbacks.
         */
        private void scanBarcode(final ImageProxy image) {
            // The frame's rotation is passed along so the detector sees the image upright whatever
            // the device orientation.
            InputImage inputImage = InputImage.fromMediaImage(image.getImage(), image.getImageInfo().getRotationDegrees());

            BarcodeScannerOptions options =
                    new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_CODABAR, Barcode.FORMAT_QR_CODE,
                            Barcode.FORMAT_AZTEC, Barcode.FORMAT_CODE_128, Barcode.FORMAT_CODE_39, Barcode.FORMAT_CODE_93,
                            Barcode.FORMAT_DATA_MATRIX, Barcode.FORMAT_EAN_8, Barcode.FORMAT_EAN_13,
                            Barcode.FORMAT_UPC_A, Barcode.FORMAT_PDF417, Barcode.FORMAT_UPC_E).build();

            // A scanner client is built for every frame, restricted to the twelve formats listed
            // above.
            BarcodeScanner scanner = BarcodeScanning.getClient(options);

            scanner.process(inputImage).addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                @Override
                public void onSuccess(List<Barcode> barcodes) {

                    Log.i("Scan OnSuccess", "size : " + barcodes.size());

                    // Task listeners added without an executor run on the main thread, so this
                    // flag is read and cleared on the UI thread. Only the first frame with at
                    // least one barcode reaches readerBarcode.
                    if (barcodes != null && barcodes.size() > 0 && scanBarcode) {
                        scanBarcode = false;
                        readerBarcode(barcodes);
                    }
                    image.close();

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    image.close();
                }
            });
        }
    }

    /**
     * When several barcodes are found, the last one wins; any value type yields its raw value.
     */
    private void readerBarcode(List<Barcode> barcodes) {
        String scannedValue = "";
        for (Barcode barcode : barcodes) {

            barcode.getBoundingBox();
            barcode.getCornerPoints();

            barcode.getRawValue();

            int valueType = barcode.getValueType();

            // Value types and format constants are matched together here
            switch (valueType) {

                case Barcode.TYPE_TEXT:
                case Barcode.FORMAT_CODABAR:
                    scannedValue = barcode.getRawValue();
                    break;

                case Barcode.TYPE_PRODUCT:
                case Barcode.TYPE_SMS:
                case Barcode.FORMAT_AZTEC:
                case Barcode.FORMAT_CODE_128:
                case Barcode.FORMAT_CODE_39:
                case Barcode.FORMAT_CODE_93:
                case Barcode.FORMAT_DATA_MATRIX:
                case Barcode.FORMAT_EAN_8:
                case Barcode.FORMAT_EAN_13:

                case Barcode.FORMAT_ITF:
                case Barcode.FORMAT_PDF417:
                case Barcode.FORMAT_UPC_A:
                case Barcode.FORMAT_UPC_E:
                default:


                    scannedValue = barcode.getRawValue();
                    break;
            }

        }

        // Only a "from" value of LAUNCH_ADD_INVENTORY, ignoring case, opens the inventory screen
        // with the value, and no result is set in that case. Every other value, including null,
        // puts BARCODE_VALUE on the launching intent and returns it with RESULT_OK.
        if(!TextUtils.isEmpty(screenOpenedFrom) && screenOpenedFrom.equalsIgnoreCase("LAUNCH_ADD_INVENTORY")) {
            Intent intent = new Intent(this, AddInVentoryItemActivity.class);
            intent.putExtra("BARCODE_VALUE", scannedValue);
            startActivity(intent);
        } else {
            Intent barcodeData = getIntent();
            barcodeData.putExtra("BARCODE_VALUE", scannedValue);
            setResult(RESULT_OK, barcodeData);
        }

        finish();
    }
}
