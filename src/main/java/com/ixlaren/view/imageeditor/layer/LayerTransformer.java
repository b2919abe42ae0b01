package com.ixlaren.view.imageeditor.layer;

import android.graphics.Matrix;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(k = 1, mv = {1, 1, 6}, bv = {1, 0, 1}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006", d2 = {"Lcom/ixlaren/view/imageeditor/layer/LayerTransformer;", "Lcom/ixlaren/view/imageeditor/layer/GestureDetectorListener;", "resetEditorSupportMatrix", "", "matrix", "Landroid/graphics/Matrix;", "editor_release"})
public interface LayerTransformer extends GestureDetectorListener {
    void resetEditorSupportMatrix(@NotNull Matrix matrix);

    @Metadata(k = 3, mv = {1, 1, 6}, bv = {1, 0, 1})
    public static final class DefaultImpls {
        public static void onFingerDown(LayerTransformer layerTransformer, float downX, float downY) {
            GestureDetectorListener.DefaultImpls.onFingerDown(layerTransformer, downX, downY);
        }

        public static void onFingerUp(LayerTransformer layerTransformer, float upX, float upY) {
            GestureDetectorListener.DefaultImpls.onFingerUp(layerTransformer, upX, upY);
        }

        public static void onFingerCancel(LayerTransformer layerTransformer) {
            GestureDetectorListener.DefaultImpls.onFingerCancel(layerTransformer);
        }

        public static void onRotate(LayerTransformer layerTransformer, float rotateDegree, float focusX, float focusY, boolean rootLayer) {
            GestureDetectorListener.DefaultImpls.onRotate(layerTransformer, rotateDegree, focusX, focusY, rootLayer);
        }

        public static void onFling(LayerTransformer layerTransformer, float startX, float startY, float velocityX, float velocityY, boolean rootLayer) {
            GestureDetectorListener.DefaultImpls.onFling(layerTransformer, startX, startY, velocityX, velocityY, rootLayer);
        }

        public static void cancelFling(LayerTransformer layerTransformer, boolean rootLayer) {
            GestureDetectorListener.DefaultImpls.cancelFling(layerTransformer, rootLayer);
        }
    }
}
