/*
 * Password-reset model with no members of its own; its behaviour all comes from LoginModel.
 */
package com.ixlaren.memobile.activity.forgetpassword;

import com.ixlaren.memobile.activity.login.LoginModel;

public class ForgetPasswordModel extends LoginModel implements ForgetPasswordContract
        .IForgetPasswordModel {
}
