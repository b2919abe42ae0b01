/*
 * Uses UserModel unchanged as the editing screen's model.
 */
package com.ixlaren.memobile.fragment.editinfo;

import com.ixlaren.memobile.fragment.address.UserModel;

public class EditInfoModel extends UserModel implements EditInfoContract.IEditInfoModel {

}
