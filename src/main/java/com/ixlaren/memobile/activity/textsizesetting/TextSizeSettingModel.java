package com.ixlaren.memobile.activity.textsizesetting;

import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

/**
 * The text size level is kept in PermanentStatus, where every screen reads it when it is built.
 */
public class TextSizeSettingModel extends BaseModel implements TextSizeSettingContract.ITextSizeSettingModel {

    @Override
    public int getTextSizeLevel() {
        return PermanentStatus.get().getTextSizeLevel();
    }

    @Override
    public void setTextSizeLevel(int level) {
        PermanentStatus.get().setTextSizeLevel(level);
    }
}
