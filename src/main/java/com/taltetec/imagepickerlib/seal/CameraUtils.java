package com.taltetec.imagepickerlib.seal;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixlaren.memobile.utils.file.FileIntentUtils;

import java.io.File;

/**
 * Starts the system camera to take one photo into a new file.
 */
public class CameraUtils {

    /**
     * Starts the camera for a result and returns the file the photo will be written to, or null
     * when no camera app can take it.
     */
    public static File takePhoto(Activity activity, int requestCode) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileIntentUtils.uriForFile(activity, file));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return null;
        }
        activity.startActivityForResult(intent, requestCode);
        return file;
    }
}
