// Stand-in for CameraX (androidx.camera). The served CameraX 1.5 needs an androidx.core whose
// resources Debian's aapt cannot read, and a camera is a device anyway, so this plain stand-in
// takes its frames from a try or a test (ProcessCameraProvider.feedFrame / ImageAnalysis.feedFrame).
// ProcessCameraProvider: the one camera of the process. Use cases bound to a lifecycle owner stay
// bound until unbindAll() or until that owner is destroyed; feedFrame() is the camera producing a
// frame, which goes to every bound ImageAnalysis.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<UseCase> mBound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        // Already completed, unlike CameraX's, so listeners run at once.
        return Futures.immediateFuture(INSTANCE);
    }

    public synchronized void unbindAll() {
        mBound.clear();
    }

    /**
     * Returns no Camera and ignores the selector; rebinding a use case lists it twice.
     */
    public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        final List<UseCase> owned = Arrays.asList(useCases);
        synchronized (this) {
            mBound.addAll(owned);
        }
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    synchronized (ProcessCameraProvider.this) {
                        mBound.removeAll(owned);
                    }
                }
            }
        });
    }

    /**
     * Delivers one frame to each bound ImageAnalysis (see ImageAnalysis.feedFrame) and returns
     * whether any analyzer received it.
     */
    public boolean feedFrame(Bitmap frame) {
        List<UseCase> bound;
        synchronized (this) {
            bound = new ArrayList<>(mBound);
        }
        boolean delivered = false;
        for (UseCase useCase : bound) {
            if (useCase instanceof ImageAnalysis && ((ImageAnalysis) useCase).feedFrame(frame)) {
                delivered = true;
            }
        }
        return delivered;
    }
}
