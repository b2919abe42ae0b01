/*
 * An activity with no layout that installs the APK whose path arrives in the APK_PATH extra. On
 * Android 8.0 and later it first checks whether this app may request package installs; if not, it
 * opens the unknown-sources settings screen for this package. onActivityResult retries when that
 * permission is now granted, and otherwise shows a dialog offering to retry or give up. Launching
 * the installer, or giving up, finishes the activity.
 */
package com.ixlaren.memobile.utils.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

public class InstallApkActivity extends Activity {

    /**
     * Ties the settings request in installApk to the check in onActivityResult.
     */
    private final int apkInstallPermissionRequestCode = 100;
    public static final String APK_PATH = "apk_path";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        installApk();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == apkInstallPermissionRequestCode) {
            // Checking canRequestPackageInstalls as well covers a grant that comes back with a
            // result code other than RESULT_OK.
            if (resultCode == RESULT_OK || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && getPackageManager().canRequestPackageInstalls())) {
                installApk();
            } else {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("当前没有授权执行应用安装")
                        .setMessage("确定要放弃授权吗?")
                        .setPositiveButton("继续授权", (target, which) -> {
                            target.dismiss();
                            // Going back through installApk reopens the settings screen if the
                            // permission is still missing.
                            installApk();
                        }).setNegativeButton("确定", (target, which) -> {
                            // cancel() fires the OnCancelListener, so both this button and a back
                            // press end in the toast and finish().
                            target.cancel();
                        }).setOnCancelListener(dialog1 -> {
                            Toast.makeText(InstallApkActivity.this, "获取应用安装授权失败, 无法安装应用", Toast.LENGTH_SHORT).show();
                            finish();
                        }).create();
                dialog.show();
                // getButton only returns the button after show(), so this call must come after it.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
            }
        }
    }

    /**
     * 适配android 8.0
     */
    private void installApk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0特殊处理
            boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!hasInstallPermission) {
                Uri packageUri = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                startActivityForResult(intent, apkInstallPermissionRequestCode);
                // Returning here makes the install wait for onActivityResult.
                return;
            }
        }
        startInstallApk();
    }

    private void startInstallApk() {
        String apkPath = getIntent().getStringExtra(APK_PATH);
        // If the path is missing or empty, nothing is launched and the activity does not finish
        // itself.
        if (!TextUtils.isEmpty(apkPath)) {
            startActivity(FileIntentUtils.getApkFileIntent(this, apkPath));
            finish();
        }
    }
}
