/*
 * Fingerprint UI policy that reports the outcome to its caller instead of navigating. Each handler
 * packs is_verify_success and callback_func_name into a result Intent, sets the activity result
 * and finishes the activity. Success and failure share FINGERPRINT_RESULT_CODE, while cancel uses
 * RESULT_CANCELED. The display flags can be changed through the setters.
 */
package com.ixlaren.memobile.fingerprint.ui;

import android.app.Activity;
import android.content.Intent;

import com.ixlaren.memobile.fingerprint.FingerprintVerifyActivity;

/**
 * 指纹验证的结果回传给js公用层
 */

public class JsUI extends FingerPrintUI {

    /**
     * Defaults hide the forget-password link and show the close button, the reverse of DefaultUI.
     */
    private boolean isShownForgetPwd = false;
    private boolean isShownCloseButton = true;

    public void setShownForgetPwd(boolean shownForgetPwd) {
        isShownForgetPwd = shownForgetPwd;
    }

    public void setShownCloseButton(boolean shownCloseButton) {
        isShownCloseButton = shownCloseButton;
    }

    @Override
    public boolean isShownForgetPwd() {
        return isShownForgetPwd;
    }

    @Override
    public boolean isShownCloseButton() {
        return isShownCloseButton;
    }

    @Override
    public void handleVerifySuccess(Activity activity, String funcName) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("is_verify_success", true);
        resultIntent.putExtra("callback_func_name", funcName);
        // FINGERPRINT_RESULT_CODE means verification finished, success or failure; the caller reads
        // is_verify_success and callback_func_name.
        activity.setResult(FingerprintVerifyActivity.FINGERPRINT_RESULT_CODE, resultIntent);
        activity.finish();
    }

    @Override
    public void handleVerifyFailed(Activity activity, String funcName) {
        Intent resultIntent = new Intent();
        // Failure differs from success only in the false flag; the result code is the same, so the
        // caller must read the extra.
        resultIntent.putExtra("is_verify_success", false);
        resultIntent.putExtra("callback_func_name", funcName);
        activity.setResult(FingerprintVerifyActivity.FINGERPRINT_RESULT_CODE, resultIntent);
        activity.finish();

    }

    @Override
    public void handleCancel(Activity activity, String funcName) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("callback_func_name", funcName);
        resultIntent.putExtra("is_verify_success", false);
        // Cancel is told apart from a failed verification only by RESULT_CANCELED, since its
        // extras also report false.
        activity.setResult(Activity.RESULT_CANCELED, resultIntent);
        activity.finish();
    }
}
