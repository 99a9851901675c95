// Stand-in for CameraX (androidx.camera). The served CameraX 1.5 needs an androidx.core whose
// resources Debian's aapt cannot read, and a camera is a device anyway, so this plain stand-in
// takes its frames from a try or a test (ProcessCameraProvider.feedFrame / ImageAnalysis.feedFrame).
// BitmapImageProxy: a fed Bitmap turned into the YUV_420_888 frame a camera would deliver
// (full-range BT.601: a full-size Y plane, U and V planes at half size).
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

final class BitmapImageProxy implements ImageProxy {
    private final FrameImage mImage;
    private final int mRotationDegrees;
    private final Runnable mOnClose;

    BitmapImageProxy(Bitmap bitmap, int rotationDegrees, Runnable onClose) {
        mImage = new FrameImage(bitmap);
        mRotationDegrees = rotationDegrees;
        mOnClose = onClose;
    }

    @Override
    public Image getImage() {
        return mImage;
    }

    @Override
    public ImageInfo getImageInfo() {
        return new ImageInfo() {
            @Override
            public int getRotationDegrees() {
                return mRotationDegrees;
            }
        };
    }

    @Override
    public void close() {
        mImage.close();
        mOnClose.run();
    }

    private static final class FrameImage extends Image {
        private final int mWidth;
        private final int mHeight;
        /**
         * The timestamp is the moment the Bitmap was converted, not a sensor capture time as on a
         * camera device.
         */
        private final long mTimestamp = System.nanoTime();
        private final Plane[] mPlanes;

        FrameImage(Bitmap bitmap) {
            mWidth = bitmap.getWidth();
            mHeight = bitmap.getHeight();
            int[] argb = new int[mWidth * mHeight];
            bitmap.getPixels(argb, 0, mWidth, 0, 0, mWidth, mHeight);
            int chromaWidth = (mWidth + 1) / 2;
            int chromaHeight = (mHeight + 1) / 2;
            byte[] y = new byte[mWidth * mHeight];
            byte[] u = new byte[chromaWidth * chromaHeight];
            byte[] v = new byte[chromaWidth * chromaHeight];
            for (int row = 0; row < mHeight; row++) {
                for (int col = 0; col < mWidth; col++) {
                    int c = argb[row * mWidth + col];
                    int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                    y[row * mWidth + col] = (byte) ((299 * r + 587 * g + 114 * b) / 1000);
                    // Each U and V sample is taken from the top-left pixel of its 2×2 block rather
                    // than averaged over the block as a camera's subsampling would; for a 3×3
                    // bitmap, the chroma planes are 2×2 and use the pixels at (0,0), (0,2), (2,0)
                    // and (2,2).
                    if (row % 2 == 0 && col % 2 == 0) {
                        int i = (row / 2) * chromaWidth + col / 2;
                        u[i] = (byte) clamp(128 + (-169 * r - 331 * g + 500 * b) / 1000);
                        v[i] = (byte) clamp(128 + (500 * r - 419 * g - 81 * b) / 1000);
                    }
                }
            }
            mPlanes = new Plane[]{new FramePlane(y, mWidth), new FramePlane(u, chromaWidth), new FramePlane(v, chromaWidth)};
            mIsImageValid = true;
        }

        private static int clamp(int value) {
            return Math.max(0, Math.min(255, value));
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return mWidth;
        }

        @Override
        public int getHeight() {
            return mHeight;
        }

        @Override
        public long getTimestamp() {
            return mTimestamp;
        }

        public int getTransform() {
            return 0;
        }

        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return mPlanes;
        }

        @Override
        public void close() {
            mIsImageValid = false;
        }
    }

    private static final class FramePlane extends Image.Plane {
        private final byte[] mData;
        private final int mRowStride;

        FramePlane(byte[] data, int rowStride) {
            mData = data;
            mRowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return mRowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return ByteBuffer.wrap(mData).asReadOnlyBuffer();
        }
    }
}
