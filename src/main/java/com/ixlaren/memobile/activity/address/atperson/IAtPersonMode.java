/*
 * Model contract for the member-pick screen, adding nothing to IBaseModel.
 */
package com.ixlaren.memobile.activity.address.atperson;

import com.ixlaren.memobile.base.interfaces.IBaseModel;

public interface IAtPersonMode extends IBaseModel {
}
