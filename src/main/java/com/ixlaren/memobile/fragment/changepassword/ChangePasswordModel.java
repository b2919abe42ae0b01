/*
 * Reuses UserModel's password change as the model of this screen.
 */
package com.ixlaren.memobile.fragment.changepassword;

import com.ixlaren.memobile.fragment.address.UserModel;

public class ChangePasswordModel extends UserModel implements ChangePasswordContract.IChangePasswordModel {
}
