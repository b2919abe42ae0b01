package com.valdatro.camera;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Picks the camera resolution (preview, picture or video) out of what the camera offers, and says
 * how many frame buffers of a size to keep.
 */
public interface ChooseSizeStrategy {

    Companion Companion = new Companion();

    /**
     * @param displayOrientation  the display's rotation in degrees
     * @param sensorOrientation   the camera sensor's rotation in degrees
     * @param facing              the camera's facing
     * @param sizes               what the camera offers
     */
    Size chooseSize(CameraPreview preview, int displayOrientation, int sensorOrientation, int facing, List<Size> sizes);

    /** How many frame buffers of this size to keep in the pool. */
    int getMaxFactor(Size size);

    final class Companion {
        private Companion() {
        }

        /** The default: the screen's aspect ratio, no larger than the screen. */
        public AspectRatioStrategy create(Context context) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return new AspectRatioStrategy(Math.max(dm.widthPixels, dm.heightPixels), Math.min(dm.widthPixels, dm.heightPixels));
        }
    }

    final class Factory {
        private Factory() {
        }

        public static ChooseSizeStrategy create(Context context) {
            return Companion.create(context);
        }
    }

    /**
     * Chooses the size whose aspect ratio is nearest the target's and, among those, the largest
     * that fits in the target (the smallest one offered when none fits).
     */
    class AspectRatioStrategy implements ChooseSizeStrategy {

        /** Frame buffers kept for sizes up to 1080p; larger frames keep fewer. */
        private static final int MAX_BUFFERS = 4;

        private final int longSide;
        private final int shortSide;

        public AspectRatioStrategy(int longSide, int shortSide) {
            this.longSide = longSide;
            this.shortSide = shortSide;
        }

        @Override
        public Size chooseSize(CameraPreview preview, int displayOrientation, int sensorOrientation, int facing, List<Size> sizes) {
            if (sizes == null || sizes.isEmpty()) {
                return new Size(-1, -1);
            }
            float target = (float) longSide / shortSide;
            Size best = null;
            float bestDiff = Float.MAX_VALUE;
            for (Size size : sizes) {
                int l = Math.max(size.getWidth(), size.getHeight());
                int s = Math.min(size.getWidth(), size.getHeight());
                if (s <= 0) {
                    continue;
                }
                boolean fits = l <= longSide && s <= shortSide;
                float diff = Math.abs((float) l / s - target) + (fits ? 0f : 100f);
                if (best == null || diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && size.compareTo(best) > 0 && fits)) {
                    best = size;
                    bestDiff = diff;
                }
            }
            return best != null ? best : sizes.get(0);
        }

        @Override
        public int getMaxFactor(Size size) {
            long area = (long) size.getWidth() * size.getHeight();
            return area > 1920L * 1080 ? 2 : MAX_BUFFERS;
        }
    }
}
