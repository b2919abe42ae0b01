/*
 * Builds the Matrix that VideoPlayView passes to TextureView.setTransform, picking scale factors
 * and a pivot from a ScalableType. A TextureView already stretches its content to fill the view,
 * so each factor here is relative to that stretch. A factor of video/view shows the video at its
 * own pixel size, and view/video ratios combined through min or max keep the aspect ratio while
 * fitting inside or covering the view. computeMatrix hands each type to a helper, and every helper
 * ends in scaleMatrixAt, which turns a PivotPoint into pivot coordinates in view space.
 */
package com.rallenex.video.scale;

import android.graphics.Matrix;

public class MatrixCalculator {

    private Size2 viewSize;
    private Size2 videoSize;

    public MatrixCalculator(Size2 viewSize, Size2 videoSize) {
        this.viewSize = viewSize;
        this.videoSize = videoSize;
    }

    /**
     * A ScalableType constant with no case here leaves matrix null, and updateTransform then skips
     * setTransform; a null scalableType throws NullPointerException from the switch.
     */
    public Matrix computeMatrix(ScalableType scalableType) {
        Matrix matrix = null;
        switch (scalableType) {
            // NONE scales to the video's native pixel size anchored top-left, while FIT_XY yields
            // the identity matrix, leaving the TextureView's default stretch.
            case NONE:
                matrix = this.stretchMatrix();
                break;
            case FIT_XY:
                matrix = this.originalMatrix();
                break;
            case FIT_CENTER:
                matrix = this.fitCenter();
                break;
            case FIT_START:
                matrix = this.fitStart();
                break;
            case FIT_END:
                matrix = this.fitEnd();
                break;
            case LEFT_TOP:
                matrix = this.stretchAt(PivotPoint.LEFT_TOP);
                break;
            case LEFT_CENTER:
                matrix = this.stretchAt(PivotPoint.LEFT_CENTER);
                break;
            case LEFT_BOTTOM:
                matrix = this.stretchAt(PivotPoint.LEFT_BOTTOM);
                break;
            case CENTER_TOP:
                matrix = this.stretchAt(PivotPoint.CENTER_TOP);
                break;
            case CENTER:
                matrix = this.stretchAt(PivotPoint.CENTER);
                break;
            case CENTER_BOTTOM:
                matrix = this.stretchAt(PivotPoint.CENTER_BOTTOM);
                break;
            case RIGHT_TOP:
                matrix = this.stretchAt(PivotPoint.RIGHT_TOP);
                break;
            case RIGHT_CENTER:
                matrix = this.stretchAt(PivotPoint.RIGHT_CENTER);
                break;
            case RIGHT_BOTTOM:
                matrix = this.stretchAt(PivotPoint.RIGHT_BOTTOM);
                break;
            case LEFT_TOP_CROP:
                matrix = this.cropAt(PivotPoint.LEFT_TOP);
                break;
            case LEFT_CENTER_CROP:
                matrix = this.cropAt(PivotPoint.LEFT_CENTER);
                break;
            case LEFT_BOTTOM_CROP:
                matrix = this.cropAt(PivotPoint.LEFT_BOTTOM);
                break;
            case CENTER_TOP_CROP:
                matrix = this.cropAt(PivotPoint.CENTER_TOP);
                break;
            case CENTER_CROP:
                matrix = this.cropAt(PivotPoint.CENTER);
                break;
            case CENTER_BOTTOM_CROP:
                matrix = this.cropAt(PivotPoint.CENTER_BOTTOM);
                break;
            case RIGHT_TOP_CROP:
                matrix = this.cropAt(PivotPoint.RIGHT_TOP);
                break;
            case RIGHT_CENTER_CROP:
                matrix = this.cropAt(PivotPoint.RIGHT_CENTER);
                break;
            case RIGHT_BOTTOM_CROP:
                matrix = this.cropAt(PivotPoint.RIGHT_BOTTOM);
                break;
            case START_INSIDE:
                matrix = this.startInside();
                break;
            case CENTER_INSIDE:
                matrix = this.centerInside();
                break;
            case END_INSIDE:
                matrix = this.endInside();
                break;
        }
        return matrix;
    }

    /**
     * setScale with a pivot keeps the point (px, py) fixed, so content shrinks or grows toward
     * that point.
     */
    private Matrix scaleMatrix(float sx, float sy, float px, float py) {
        Matrix m = new Matrix();//set initial matrix to scale the textureView to fit videoSize
        m.setScale(sx, sy, px, py);
        return m;
    }

    /**
     * Pivots are the view's corners, edge midpoints or centre; for example, RIGHT_CENTER on a
     * 1080x1920 view gives (1080, 960).
     */
    private Matrix scaleMatrixAt(float sx, float sy, PivotPoint pivot) {
        Matrix m = null;
        switch (pivot) {
            case LEFT_TOP:
                m = this.scaleMatrix(sx, sy, 0.0f, 0.0f);
                break;
            case LEFT_CENTER:
                m = this.scaleMatrix(sx, sy, 0.0f, viewSize.getHeight() / 2.0f);
                break;
            case LEFT_BOTTOM:
                m = this.scaleMatrix(sx, sy, 0.0f, this.viewSize.getHeight());
                break;
            case CENTER_TOP:
                m = this.scaleMatrix(sx, sy, viewSize.getWidth() / 2.0f, 0.0f);
                break;
            case CENTER:
                m = this.scaleMatrix(sx, sy, viewSize.getWidth() / 2.0f, viewSize.getHeight() / 2.0f);
                break;
            case CENTER_BOTTOM:
                m = this.scaleMatrix(sx, sy, viewSize.getWidth() / 2.0f, viewSize.getHeight());
                break;
            case RIGHT_TOP:
                m = this.scaleMatrix(sx, sy, viewSize.getWidth(), 0.0f);
                break;
            case RIGHT_CENTER:
                m = this.scaleMatrix(sx, sy, viewSize.getWidth(), viewSize.getHeight() / 2.0f);
                break;
            case RIGHT_BOTTOM:
                m = this.scaleMatrix(sx, sy, viewSize.getWidth(), this.viewSize.getHeight());
                break;
            default:
                throw new IllegalArgumentException("Illegal PivotPoint");
        }
        return m;
    }

    private Matrix stretchMatrix() {
        // Example: a 1080x1920 view and a 540x960 video give sx = sy = 0.5, so the frame appears
        // at its own size in the top-left corner.
        float sx = this.videoSize.getWidth() / (float) viewSize.getWidth();
        float sy = this.videoSize.getHeight() / (float) viewSize.getHeight();
        return this.scaleMatrixAt(sx, sy, PivotPoint.LEFT_TOP);
    }

    private Matrix fitInsideAt(PivotPoint pivot) {
        float sx = viewSize.getWidth() / (float) this.videoSize.getWidth();
        float sy = viewSize.getHeight() / (float) this.videoSize.getHeight();
        // Example: a 1080x1920 view and a 1920x1080 video give sx = 0.5625 and sy ≈ 1.778, so min
        // is 0.5625. The result is sx = 1 and sy ≈ 0.316: the frame keeps full width and about 608
        // px of height, preserving its 16:9 shape.
        float minScale = Math.min(sx, sy);
        sx = minScale / sx;
        sy = minScale / sy;
        return this.scaleMatrixAt(sx, sy, pivot);
    }

    private Matrix originalMatrix() {
        // Identity: the content stays stretched to the full view.
        return this.scaleMatrixAt(1f, 1f, PivotPoint.LEFT_TOP);
    }

    private Matrix fitStart() {
        return fitInsideAt(PivotPoint.LEFT_TOP);
    }

    private Matrix fitCenter() {
        return fitInsideAt(PivotPoint.CENTER);
    }

    private Matrix fitEnd() {
        return fitInsideAt(PivotPoint.RIGHT_BOTTOM);
    }

    /**
     * Uses the same factors as stretchMatrix, but with any pivot.
     */
    private Matrix stretchAt(PivotPoint pivot) {
        float sx = this.videoSize.getWidth() / (float) viewSize.getWidth();
        float sy = this.videoSize.getHeight() / (float) viewSize.getHeight();
        return scaleMatrixAt(sx, sy, pivot);
    }

    private Matrix cropAt(PivotPoint pivot) {
        float sx = viewSize.getWidth() / (float) this.videoSize.getWidth();
        float sy = viewSize.getHeight() / (float) this.videoSize.getHeight();
        // With the same view and video as fitInsideAt, max = 1.778 gives sx ≈ 3.16 and sy = 1. The
        // frame fills the height and spans about 3413 px of width, and the view shows the part
        // around the pivot.
        float maxScale = Math.max(sx, sy);
        sx = maxScale / sx;
        sy = maxScale / sy;
        return this.scaleMatrixAt(sx, sy, pivot);
    }

    private Matrix startInside() {
        // A video no larger than the view on both axes is shown at native size; otherwise it is
        // scaled down to fit. For example, 640x360 in a 1080x1920 view takes the first branch and
        // 1920x1080 takes the second.
        if (this.videoSize.getWidth() <= viewSize.getWidth() && this.videoSize.getHeight() <= viewSize.getHeight()) {
            return this.stretchAt(PivotPoint.LEFT_TOP);
        }
        return this.fitStart();
    }

    private Matrix centerInside() {
        if (this.videoSize.getWidth() <= viewSize.getWidth() && this.videoSize.getHeight() <= viewSize.getHeight()) {
            return this.stretchAt(PivotPoint.CENTER);
        }
        return this.fitCenter();
    }

    /**
     * Same rule as startInside, anchored at the bottom-right.
     */
    private Matrix endInside() {
        if (this.videoSize.getWidth() <= viewSize.getWidth() && this.videoSize.getHeight() <= viewSize.getHeight()) {
            return this.stretchAt(PivotPoint.RIGHT_BOTTOM);
        }
        return this.fitEnd();
    }

}
