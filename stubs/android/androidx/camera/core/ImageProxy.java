// Stand-in for CameraX (androidx.camera). The served CameraX 1.5 needs an androidx.core whose
// resources Debian's aapt cannot read, and a camera is a device anyway, so this plain stand-in
// takes its frames from a try or a test (ProcessCameraProvider.feedFrame / ImageAnalysis.feedFrame).
// ImageProxy: one frame handed to an ImageAnalysis.Analyzer; closing it lets the next frame in.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {

    /** The frame as a YUV_420_888 android.media.Image. */
    Image getImage();

    ImageInfo getImageInfo();

    @Override
    void close();
}
