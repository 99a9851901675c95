// Stand-in for CameraX (androidx.camera). The served CameraX 1.5 needs an androidx.core whose
// resources Debian's aapt cannot read, and a camera is a device anyway, so this plain stand-in
// takes its frames from a try or a test (ProcessCameraProvider.feedFrame / ImageAnalysis.feedFrame).
// ImageInfo: the rotation of a frame.
package androidx.camera.core;

public interface ImageInfo {

    /** Degrees the frame must be turned clockwise to be upright. */
    int getRotationDegrees();
}
