/*
 * Model for the gesture setting screen; its constructor only calls BaseModel's.
 */
package com.ixlaren.memobile.activity.gesturesetting;

import com.ixlaren.memobile.base.BaseModel;

public class GestureSettingModel extends BaseModel implements GestureSettingContract.IGestureSettingModel {

    public GestureSettingModel() {
        super();
    }

}
