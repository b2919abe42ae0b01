// Stand-in for the vendored QR capture library's scan screen (com.app.zxing.MipcaActivityCapture), built on ZXing core.
package com.app.zxing;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.app.zxing.camera.CameraManager;
import com.app.zxing.camera.ScanResultCallback;
import com.app.zxing.decode.QrCodeDecoder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans QR codes from the camera preview, or from an image picked from the gallery
 * (chooseImage), and reports the text or the failure to the result callback.
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends Activity implements Camera.PreviewCallback {

    public static final int REQUEST_CODE_PHOTO = 0x1234;

    private ScanResultCallback mResultCallback;
    private boolean decoded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraManager.init(getApplication());
    }

    public void setmResultCallback(ScanResultCallback callback) {
        mResultCallback = callback;
    }

    @Override
    protected void onResume() {
        super.onResume();
        decoded = false;
        if (CameraManager.get().openDriver()) {
            CameraManager.get().startPreview(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraManager.get().closeDriver();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = CameraManager.get().getPreviewSize();
        if (decoded || data == null || size == null) {
            return;
        }
        Result result = null;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        }
        if (result != null) {
            handleDecode(result.getText());
        } else {
            CameraManager.get().requestPreviewFrame(this);
        }
    }

    /** Opens the gallery to pick an image holding a QR code. */
    protected void chooseImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = pathOf(data.getData());
        Result result = path == null ? null : QrCodeDecoder.decodeFromPath(path);
        if (result != null) {
            handleDecode(result.getText());
        } else if (mResultCallback != null) {
            mResultCallback.scan_failed();
        }
    }

    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // provider without a DATA column
        }
        return null;
    }

    public void handleDecode(String text) {
        decoded = true;
        if (mResultCallback != null) {
            mResultCallback.scan_sucess(text);
        }
    }
}
