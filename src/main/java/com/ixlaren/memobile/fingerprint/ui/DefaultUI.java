/*
 * Fingerprint UI policy that handles results natively instead of returning them. It shows the
 * forget-password link and hides the close button. On success, a FingerprintVerifyActivity is sent
 * on to HomeActivity. On failure without a callback name, it opens a non-dismissable dialog whose
 * OK button launches the system Settings screen. Cancel does nothing.
 */
package com.ixlaren.memobile.fingerprint.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.fingerprint.FingerprintVerifyActivity;

/**
 * 设置指纹登录、app需要验证指纹页面->native处理
 */

public class DefaultUI extends FingerPrintUI {

    @Override
    public boolean isShownForgetPwd() {
        return true;
    }

    @Override
    public boolean isShownCloseButton() {
        return false;
    }


    @Override
    public void handleVerifySuccess(final Activity activity, String funcName) {
        // Only a FingerprintVerifyActivity can navigate, so any other activity gets no reaction to
        // success.
        if (activity instanceof FingerprintVerifyActivity) {
            ((FingerprintVerifyActivity) activity).
                    navigatorToActivity(new Intent(), HomeActivity.class);
        }
    }

    @Override
    public void handleVerifyFailed(final Activity activity, String funcName) {
        // A non-empty funcName makes failure silent here; only a null or empty name shows the
        // settings dialog.
        if (TextUtils.isEmpty(funcName)) {
            showSkipToSettingDialog(activity);
        }
    }

    @Override
    public void handleCancel(final Activity activity, String funcName) {

    }

    private void showSkipToSettingDialog(final Activity activity) {
        CustomDialog dl = new CustomDialog(activity, true, true);
        // Blocking both the back key and cancel leaves the single OK button as the dialog's only
        // visible action.
        dl.setCancelByBack(false);
        dl.getDialog().setCancelable(false);
        dl.setTitle("提示");
        dl.setTitleBold(true);
        dl.setBodyText("请到系统设置界面重设指纹");
        dl.setCancelVisible(View.GONE);
        dl.setOKVisible(View.VISIBLE);
        dl.getOkView().setTextColor(Color.BLUE);
        dl.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivity(intent);
            }
        });
        dl.show();
    }


}
