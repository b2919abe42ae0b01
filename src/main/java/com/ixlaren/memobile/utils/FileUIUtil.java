package com.ixlaren.memobile.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.file.FileIntentUtils;

import java.io.File;

/**
 * File actions with their messages to the user.
 */
public class FileUIUtil {

    private FileUIUtil() {
    }

    /**
     * Whether the file can be opened: it exists, is a file and is not empty. When it can't and an
     * activity is given, the user is told.
     */
    public static boolean checkFileValidity(Activity activity, File file) {
        boolean valid = file != null && file.exists() && file.isFile() && file.length() > 0;
        if (!valid && activity != null) {
            ToastUtils.showShort(activity.getString(R.string.file_not_exist_or_damaged));
        }
        return valid;
    }

    /**
     * Opens the file in another app; tells the user when no app can.
     */
    public static void openFile(Activity activity, File file) {
        Intent intent = FileIntentUtils.openFile(activity, file);
        if (intent == null) {
            ToastUtils.showShort(activity.getString(R.string.file_not_exist_or_damaged));
            return;
        }
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.open_with_other_app)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(activity.getString(R.string.utils_open_external_app_fail));
        }
    }
}
