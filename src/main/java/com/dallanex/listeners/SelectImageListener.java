/*
 * Callbacks for a chosen image as a Bitmap, or for removing that image.
 */
package com.dallanex.listeners;

import android.graphics.Bitmap;

public interface SelectImageListener {
    void onImageSelected(Bitmap bitmap);
    void onRemoveImageClicked();
}
