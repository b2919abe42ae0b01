/*
 * Reuses the login model unchanged as the gesture-verify model, supplying its logout.
 */
package com.ixlaren.memobile.activity.getstureverify;

import com.ixlaren.memobile.activity.login.LoginModel;

public class GestureVerifyModel extends LoginModel implements GestureVerifyContract.IGestureVerifyModel {
}
