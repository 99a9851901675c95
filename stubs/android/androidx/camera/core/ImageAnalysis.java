// Stand-in for CameraX (androidx.camera). The served CameraX 1.5 needs an androidx.core whose
// resources Debian's aapt cannot read, and a camera is a device anyway, so this plain stand-in
// takes its frames from a try or a test (ProcessCameraProvider.feedFrame / ImageAnalysis.feedFrame).
// ImageAnalysis: hands each fed frame to the analyzer set by setAnalyzer, on that analyzer's
// executor. As on a device, a frame is dropped while the previous one is still open (not closed).
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    private final Size mTargetResolution;
    private final int mBackpressureStrategy;
    private Executor mExecutor;
    private Analyzer mAnalyzer;
    private final AtomicBoolean mFrameOpen = new AtomicBoolean(false);

    private ImageAnalysis(Size targetResolution, int backpressureStrategy) {
        // Both are stored and never read; frames keep the fed bitmap's size.
        mTargetResolution = targetResolution;
        mBackpressureStrategy = backpressureStrategy;
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        mExecutor = executor;
        mAnalyzer = analyzer;
    }

    /**
     * Feeds one camera frame (upright, rotation 0) to the analyzer on its executor and returns once
     * analyze() has returned. Returns false, delivering nothing, when no analyzer is set or the
     * previous frame has not been closed yet.
     */
    public boolean feedFrame(Bitmap frame) {
        // Unlike CameraX, which keeps the newest frame until the open one closes, a frame arriving
        // meanwhile is simply lost.
        if (mAnalyzer == null || !mFrameOpen.compareAndSet(false, true)) {
            return false;
        }
        final Analyzer analyzer = mAnalyzer;
        final ImageProxy image = new BitmapImageProxy(frame, 0, new Runnable() {
            @Override
            public void run() {
                mFrameOpen.set(false);
            }
        });
        final CountDownLatch analyzed = new CountDownLatch(1);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    analyzer.analyze(image);
                } finally {
                    analyzed.countDown();
                }
            }
        });
        try {
            analyzed.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    public static final class Builder {
        private Size mTargetResolution;
        private int mBackpressureStrategy = STRATEGY_KEEP_ONLY_LATEST;

        public Builder setTargetResolution(Size resolution) {
            mTargetResolution = resolution;
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            mBackpressureStrategy = strategy;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(mTargetResolution, mBackpressureStrategy);
        }
    }
}
