/*
 * Uses the account model's operations unchanged for this screen.
 */
package com.ixlaren.memobile.activity.registeraccountvalidate;

import com.ixlaren.memobile.activity.login.OaAccountModel;

public class RegisterAccountValidateModel extends OaAccountModel implements RegisterAccountValidateContract.IRegisterAccountValidateModel {
}
