/*
 * Strategy the verify screen consults for which buttons to show and how to end on success, failure
 * or cancel; funcName is the callback name.
 */
package com.ixlaren.memobile.activity.getstureverify.ui;

import android.app.Activity;

public abstract class GestureVerifyUI {

    public abstract boolean isShownForgetPwd();
    public abstract boolean isShownCloseButton();

    public abstract void handleVerifySuccess(Activity activity,String funcName);
    public abstract void handleVerifyFailed(Activity activity,String funcName);

    public abstract void handleCancel(Activity activity,String funcName);

}
