/*
 * Empty model that meets the account-safety contract through BaseModel.
 */
package com.ixlaren.memobile.fragment.accountsafe;

import com.ixlaren.memobile.base.BaseModel;

public class AccountSafeModel extends BaseModel implements AccountSafeContract.IAccountSafeModel {
}
