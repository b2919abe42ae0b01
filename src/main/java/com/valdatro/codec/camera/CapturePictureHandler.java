package com.valdatro.codec.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.valdatro.camera.CameraView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a captured picture as a JPEG in a directory, turned upright, and reports the file (or the
 * error) through onPictureCapturedResult.
 */
public class CapturePictureHandler {

    private final String saveDir;

    public CapturePictureHandler(String saveDir) {
        this.saveDir = saveDir;
    }

    /** Called with the camera's data (JPEG, or NV21 when format says so). */
    public void handle(CameraView cameraView, byte[] data, int len, int width, int height, int format, int orientation) {
        File dir = new File(saveDir);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            byte[] jpeg = data;
            int jpegLen = len;
            if (format == ImageFormat.NV21) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, out);
                jpeg = out.toByteArray();
                jpegLen = jpeg.length;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (orientation % 360 == 0) {
                    out.write(jpeg, 0, jpegLen);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpegLen);
                    Matrix m = new Matrix();
                    m.postRotate(orientation);
                    Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                    upright.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            onPictureCapturedResult(cameraView, file.getAbsolutePath(), null);
        } catch (IOException | RuntimeException e) {
            onPictureCapturedResult(cameraView, file.getAbsolutePath(), e);
        }
    }

    public void onPictureCapturedResult(CameraView cameraView, String picturePath, Throwable errorThrowable) {
    }
}
