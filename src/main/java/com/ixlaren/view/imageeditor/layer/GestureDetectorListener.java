/*
 * Declares the touch callbacks an editor layer receives: finger down, up and cancel, rotation
 * around a focus point, and fling start and cancel, three of which carry a rootLayer flag.
 */
package com.ixlaren.view.imageeditor.layer;

/**
 * Touch gestures a layer of the editor reacts to. The Kotlin interface has default (do-nothing)
 * bodies, which Java implementors reach through DefaultImpls.
 */
public interface GestureDetectorListener {

    void onFingerDown(float downX, float downY);

    void onFingerUp(float upX, float upY);

    void onFingerCancel();

    void onRotate(float rotateDegree, float focusX, float focusY, boolean rootLayer);

    void onFling(float startX, float startY, float velocityX, float velocityY, boolean rootLayer);

    void cancelFling(boolean rootLayer);

    /**
     * Each static method takes the listener as its first argument and does nothing, so an
     * implementor can forward any callback it ignores to one of these.
     */
    final class DefaultImpls {
        public static void onFingerDown(GestureDetectorListener listener, float downX, float downY) {
        }

        public static void onFingerUp(GestureDetectorListener listener, float upX, float upY) {
        }

        public static void onFingerCancel(GestureDetectorListener listener) {
        }

        public static void onRotate(GestureDetectorListener listener, float rotateDegree, float focusX, float focusY, boolean rootLayer) {
        }

        public static void onFling(GestureDetectorListener listener, float startX, float startY, float velocityX, float velocityY, boolean rootLayer) {
        }

        public static void cancelFling(GestureDetectorListener listener, boolean rootLayer) {
        }
    }
}
