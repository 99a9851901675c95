// Stand-in for CameraX (androidx.camera). The served CameraX 1.5 needs an androidx.core whose
// resources Debian's aapt cannot read, and a camera is a device anyway, so this plain stand-in
// takes its frames from a try or a test (ProcessCameraProvider.feedFrame / ImageAnalysis.feedFrame).
// CameraSelector: which lens to use; the stand-in has one camera, so it is only recorded.
package androidx.camera.core;

public final class CameraSelector {
    public static final int LENS_FACING_BACK = 1;
    private final int mLensFacing;

    private CameraSelector(int lensFacing) {
        mLensFacing = lensFacing;
    }

    public static final class Builder {
        private int mLensFacing = LENS_FACING_BACK;

        public Builder requireLensFacing(int lensFacing) {
            mLensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(mLensFacing);
        }
    }
}
