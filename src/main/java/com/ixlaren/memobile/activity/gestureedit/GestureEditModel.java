/*
 * Model for the gesture edit screen, adding nothing to BaseModel.
 */
package com.ixlaren.memobile.activity.gestureedit;

import com.ixlaren.memobile.base.BaseModel;

public class GestureEditModel extends BaseModel implements GestureEditContract.IGestureEditModel {
}
