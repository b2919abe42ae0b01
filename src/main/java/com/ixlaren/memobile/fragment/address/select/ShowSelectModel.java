/*
 * Empty model for this screen, created by the presenter; it adds nothing to BaseModel.
 */
package com.ixlaren.memobile.fragment.address.select;

import com.ixlaren.memobile.base.BaseModel;

class ShowSelectModel extends BaseModel implements ShowSelectContract.IShowSelectMode {
}
