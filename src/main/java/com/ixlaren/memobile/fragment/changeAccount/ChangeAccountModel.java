/*
 * Empty model for the account-switching screen that adds nothing to BaseModel.
 */
package com.ixlaren.memobile.fragment.changeAccount;

import com.ixlaren.memobile.base.BaseModel;

public class ChangeAccountModel extends BaseModel implements ChangeAccountContract.IChangeAccountPresenterModel {
}
