package com.ixlaren.memobile.utils;

import android.content.Context;
import android.content.Intent;

import com.ixlaren.memobile.utils.file.InstallApkActivity;

import java.io.File;

/**
 * Hands work to the system.
 */
public class SystemIntent {

    private SystemIntent() {
    }

    /**
     * Installs the apk through {@link InstallApkActivity}, which first asks for the install
     * permission where Android needs it.
     */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(context, InstallApkActivity.class);
        intent.putExtra(InstallApkActivity.APK_PATH, apk.getAbsolutePath());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
