package com.ixlaren.memobile.activity.videorecord;

import com.valdatro.camera.CameraFunctions;
import com.valdatro.camera.CameraView;

/**
 * Small camera actions of the recorder screen.
 */
final class CameraViewUtil {

    private CameraViewUtil() {
    }

    /** Turns the camera around: back to front and front to back. */
    static void switchCamera(CameraView cameraView) {
        cameraView.setFacing(cameraView.getFacing() == CameraFunctions.FACING_BACK
                ? CameraFunctions.FACING_FRONT : CameraFunctions.FACING_BACK);
    }
}
