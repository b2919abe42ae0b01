/*
 * Behaviour for verification without a callback name: the forget-password link is shown, the close
 * button is hidden, success just closes the screen, and failure and cancel leave it open.
 */
package com.ixlaren.memobile.activity.getstureverify.ui;

import android.app.Activity;

public class DefaultUI extends GestureVerifyUI {

    @Override
    public boolean isShownForgetPwd() {
        return true;
    }

    @Override
    public boolean isShownCloseButton() {
        return false;
    }

    @Override
    public void handleVerifySuccess(Activity activity,String funcName) {
        activity.finish();
    }

    @Override
    public void handleVerifyFailed(Activity activity,String funcName) {
        // just do nothing
    }

    @Override
    public void handleCancel(Activity activity,String funcName) {
        // just do nothing
    }
}
