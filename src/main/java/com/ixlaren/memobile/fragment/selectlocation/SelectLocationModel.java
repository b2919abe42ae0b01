package com.ixlaren.memobile.fragment.selectlocation;

import com.ixlaren.memobile.base.BaseModel;

/**
 * SelectLocation Fragment Model
 */
public class SelectLocationModel extends BaseModel implements SelectLocationContract.ISelectLocationModel{
}
