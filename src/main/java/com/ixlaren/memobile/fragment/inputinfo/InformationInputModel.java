/*
 * Model with no members beyond BaseModel, used by the input presenter.
 */
package com.ixlaren.memobile.fragment.inputinfo;

import com.ixlaren.memobile.base.BaseModel;

public class InformationInputModel extends BaseModel implements InformationInputContract.IInformationInputModel {
}
