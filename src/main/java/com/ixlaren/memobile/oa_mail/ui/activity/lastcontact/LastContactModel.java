/*
 * Adds nothing to BaseModel. It exists only to fill the contract's model type for the presenter.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.lastcontact;

import com.ixlaren.memobile.base.BaseModel;

class LastContactModel extends BaseModel implements LastContactContract.ILastContactModel {
}
