/*
 * Strategy for verification started with a callback name: the launch extras decide which buttons
 * show, and each outcome ends the screen with a result intent carrying the callback name and an
 * is_verify_success flag. Success and failure both use GESTURE_RESULT_CODE and differ only in the
 * flag; cancel uses RESULT_CANCELED.
 */
package com.ixlaren.memobile.activity.getstureverify.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixlaren.memobile.activity.getstureverify.GestureVerifyActivity;

public class JsUI extends GestureVerifyUI{

    /**
     * These defaults apply only if the setters are not called; the activity calls both whenever it
     * creates a JsUI, using its own extra defaults.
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
        // With an empty callback name, no result is set and the screen is not closed.
        if(!TextUtils.isEmpty(funcName)) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(GestureVerifyActivity.IS_VERIFY_SUCCESS,true);
            resultIntent.putExtra(GestureVerifyActivity.CALLBACK_FUNC_NAME,funcName);
            activity.setResult(GestureVerifyActivity.GESTURE_RESULT_CODE,resultIntent );
            activity.finish();
        }
    }

    @Override
    public void handleVerifyFailed(Activity activity, String funcName) {
        if(!TextUtils.isEmpty(funcName)) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(GestureVerifyActivity.IS_VERIFY_SUCCESS,false);
            resultIntent.putExtra(GestureVerifyActivity.CALLBACK_FUNC_NAME,funcName);
            activity.setResult(GestureVerifyActivity.GESTURE_RESULT_CODE,resultIntent );
            activity.finish();
        }
    }

    @Override
    public void handleCancel(Activity activity, String funcName) {
        // Unlike success and failure, cancel does not check the callback name and always finishes.
        Intent resultIntent = new Intent();
        resultIntent.putExtra(GestureVerifyActivity.CALLBACK_FUNC_NAME,funcName);
        resultIntent.putExtra(GestureVerifyActivity.IS_VERIFY_SUCCESS,false);
        activity.setResult(Activity.RESULT_CANCELED,resultIntent);
        activity.finish();
    }
}
