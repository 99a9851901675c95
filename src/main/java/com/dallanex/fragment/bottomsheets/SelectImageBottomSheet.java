/*
 * Offers camera capture, gallery pick or removal of the current picture, and returns the chosen
 * image to a SelectImageListener as a bitmap. On API 23 and above the camera and gallery buttons
 * first check runtime permissions, then launch an activity for a result. onActivityResult decodes
 * the image from its content uri, corrects the rotation from EXIF orientation and scales it into
 * 500 by 500 bounds before handing it on. dispatchTakePictureIntent stores the output uri and file
 * path in fields that onActivityResult and rotateImageIfRequired read later. The sheet dismisses
 * itself after handing a result to the listener; with no listener set, it stays open.
 */
package com.dallanex.fragment.bottomsheets;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.listeners.SelectImageListener;
import com.dallanex.utility.ScalingUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SelectImageBottomSheet extends BottomSheetDialogFragment {
    /**
     * Also used as the log tag in onActivityResult.
     */
    public static final String TAG="SelectImageBottomSheet";
    private AvenirNextButton btnRemovePicture, btnGallery, btnCamera;
    /**
     * PERMISSION_CAMERA and PERMISSION_GALLERY are passed to checkPermission as the request code
     * of the permission request.
     */
    private final int PERMISSION_CAMERA = 100, PERMISSION_GALLERY = 101, REQUEST_PERMISSION = 102;
    private ArrayList<String> permissionsRejected = new ArrayList<>(),permissionsToRequest,permissions;
    private ImageView ivCancelImage;
    /**
     * Set by showRemoveButton, possibly before the view exists, and applied in onViewCreated.
     */
    private boolean showRemoveButton = false;
    private SelectImageListener selectImageListener;
    /**
     * REQUEST_TAKE_PHOTO and REQUEST_GALLERY_PHOTO let onActivityResult tell camera results apart
     * from gallery results.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    static final int REQUEST_GALLERY_PHOTO = 2;
    /**
     * Absolute path of the temp file the camera writes into. Below API 24, rotateImageIfRequired
     * reads EXIF from this path.
     */
    String currentPhotoPath;
    /**
     * Output target handed to the camera and read back in onActivityResult. The gallery branch
     * uses a local uri of its own instead.
     */
    private Uri uri;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_image_bottom_sheet, container, false);
        btnRemovePicture = view.findViewById(R.id.btn_remove_picture);
        btnGallery = view.findViewById(R.id.btn_gallery_picture);
        btnCamera = view.findViewById(R.id.btn_camera);
        ivCancelImage = view.findViewById(R.id.iv_cancel);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnRemovePicture.setBackgroundColor(getResources().getColor(R.color.colorRed));
        // Only made visible here when requested; otherwise the button keeps its layout visibility.
        if (showRemoveButton) {
            btnRemovePicture.setVisibility(View.VISIBLE);
        }
        ivCancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 permissions are granted at install, so the camera launches
                // directly. When checkPermission finds a missing permission, it only issues the
                // request and returns false, so the user must tap again after granting.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkPermission(PERMISSION_CAMERA)) {
                        dispatchTakePictureIntent();
                    }
                } else {
                    dispatchTakePictureIntent();
                }
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery uses the same check, which also asks for the camera and storage
                // permissions.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkPermission(PERMISSION_GALLERY)) {
                        dispatchGalleryIntent();
                    }
                } else {
                    dispatchGalleryIntent();
                }
            }
        });
        btnRemovePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing and the sheet stays open.
                if (selectImageListener != null) {
                    selectImageListener.onRemoveImageClicked();
                    dismiss();
                }
            }
        });
    }

    /**
     * Show/Hide Remove Button
     *
     * @param isShow true to show the remove button
     */
    public void showRemoveButton(boolean isShow) {
        // Stored so onViewCreated can apply it when this is called before the view exists. Passing
        // false only clears the flag and does not hide a button already shown.
        showRemoveButton = isShow;
        if (isShow && btnRemovePicture!=null) {
            btnRemovePicture.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Check for permission using this method
     */
    private boolean checkPermission(int requestCode) {
        // Collects whichever of the two permissions are not yet granted, whatever the request
        // code; the code only labels the request. The request goes through ActivityCompat on the
        // host activity. Example: with camera granted but storage not, a one-element request for
        // WRITE_EXTERNAL_STORAGE is sent and false is returned.
        permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissions.size() > 0) {
            String[] item = new String[permissions.size()];
            String permissionArray[] = permissions.toArray(item);
            ActivityCompat.requestPermissions(getActivity(), permissionArray, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to the base class. No camera or gallery action is resumed here, which is
        // why a second tap is needed.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // Remember the path of the created file
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // On failure photoFile stays null, so no camera activity is started.
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException. The uri is kept in the field for
                // onActivityResult.
                uri = FileProvider.getUriForFile(getActivity(),
                        "com.dallanex.android.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "data" extra check below only logs. The bitmap actually used is decoded from the
        // stored output uri.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                    if (imageBitmap != null) {
                        Log.i(TAG, imageBitmap.toString());
                        Log.i(TAG, currentPhotoPath);
                    }
                }
            }
            // Decoding, rotation and scaling run outside the result-code check. Any exception is
            // printed, and the sheet stays open without notifying the listener.
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                bitmap = rotateImageIfRequired(bitmap, uri);
                // Rotation runs before scaling, so the fit is measured on the upright width and
                // height.
                bitmap = ScalingUtilities.createScaledBitmap(bitmap, 500, 500, ScalingUtilities.ScalingLogic.FIT);
                if (selectImageListener != null) {
                    selectImageListener.onImageSelected(bitmap);
                    dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == REQUEST_GALLERY_PHOTO) {
            // A canceled pick or an empty result does nothing.
            if (resultCode == Activity.RESULT_OK && data!=null) {
                try {
                    // This local uri shadows the field. Below API 24, rotateImageIfRequired
                    // therefore resolves the path through getPathFromUri rather than
                    // currentPhotoPath.
                    Uri uri = data.getData();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                    bitmap = rotateImageIfRequired(bitmap, uri);
                    bitmap = ScalingUtilities.createScaledBitmap(bitmap, 500, 500, ScalingUtilities.ScalingLogic.FIT);
                    if (selectImageListener != null) {
                        selectImageListener.onImageSelected(bitmap);
                        dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void dispatchGalleryIntent() {
        // ACTION_PICK on the external images collection returns the chosen item's content uri in
        // the result data.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(pickPhoto, REQUEST_GALLERY_PHOTO);
    }

    private Bitmap rotateImageIfRequired(Bitmap bitmap, Uri uri) throws IOException {
        ExifInterface ei;
        // From API 24, ExifInterface can read a stream, so the content uri is used directly.
        // Earlier versions need a file path: the camera file when the uri is the camera's,
        // otherwise one resolved through the media store.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            InputStream input = getActivity().getContentResolver().openInputStream(uri);
            ei = new ExifInterface(input);

        } else if (uri.equals(this.uri) && currentPhotoPath != null) {
            ei = new ExifInterface(currentPhotoPath);
        } else {
            ei = new ExifInterface(getPathFromUri(uri));
        }

        // A missing orientation tag counts as normal. Only the three pure rotations are corrected;
        // flipped or transposed orientations fall to the default and come back unchanged.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(bitmap, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(bitmap, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(bitmap, 270);

            default:
                return bitmap;
        }
    }

    private String getPathFromUri(Uri uri) {
        // Asks for the media DATA column and returns the first row's value when present. With no
        // cursor, no row or a null value, it falls back to the uri's own path component.
        Cursor cursor = getActivity().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        return path;
                    }
                }
            } finally {
                // Closes the cursor on every path through the try, including the early return.
                cursor.close();
            }
        }
        return uri.getPath();
    }

    private static Bitmap rotateImage(Bitmap source, int angle) {
        // createBitmap re-fits the rotated result, so a 400 by 300 bitmap rotated 90 degrees comes
        // back 300 by 400; filtering smooths the resampled pixels.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
        // The source is recycled, so callers must use only the returned bitmap.
        source.recycle();
        return rotatedBitmap;
    }

    public SelectImageListener getSelectImageListener() {
        return selectImageListener;
    }

    /**
     * The listener receives both processed bitmaps and remove taps. Results that arrive while it
     * is null are not delivered anywhere.
     */
    public void setSelectImageListener(SelectImageListener selectImageListener) {
        this.selectImageListener = selectImageListener;
    }
}
