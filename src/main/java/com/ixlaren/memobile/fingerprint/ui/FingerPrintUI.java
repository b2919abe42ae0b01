/*
 * Abstract policy for the fingerprint screen. Two flags say whether the forget-password link and
 * close button show. Three callbacks handle success, failure and cancel for a given activity and
 * callback name.
 */
package com.ixlaren.memobile.fingerprint.ui;

import android.app.Activity;

/**
 * 抽象类ui
 */

public abstract class FingerPrintUI {

    public abstract boolean isShownForgetPwd();

    public abstract boolean isShownCloseButton();


    public abstract void handleVerifySuccess(Activity activity, String funcName);

    public abstract void handleVerifyFailed(Activity activity, String funcName);

    public abstract void handleCancel(Activity activity, String funcName);

}
