// Stand-in for CameraX (androidx.camera). The served CameraX 1.5 needs an androidx.core whose
// resources Debian's aapt cannot read, and a camera is a device anyway, so this plain stand-in
// takes its frames from a try or a test (ProcessCameraProvider.feedFrame / ImageAnalysis.feedFrame).
// UseCase: what ProcessCameraProvider.bindToLifecycle binds.
package androidx.camera.core;

public abstract class UseCase {
}
