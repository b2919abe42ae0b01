/*
 * Connects the text size view to its model: currentLevel reads the stored level, and changeLevel
 * checks the range, stores the level and then refreshes the preview if a view is still attached.
 */
package com.ixlaren.memobile.activity.textsizesetting;

import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.manager.LevelTextSizeManager;

public class TextSizeSettingPresenter extends BasePresenter<TextSizeSettingContract.ITextSizeSettingView,
        TextSizeSettingContract.ITextSizeSettingModel> implements TextSizeSettingContract.ITextSizeSettingPresenter {

    public TextSizeSettingPresenter(TextSizeSettingContract.ITextSizeSettingView iView) {
        super(iView);
    }

    @Override
    protected TextSizeSettingContract.ITextSizeSettingModel initModel() {
        return new TextSizeSettingModel();
    }

    @Override
    public int currentLevel() {
        return getIModel().getTextSizeLevel();
    }

    @Override
    public void changeLevel(int level) {
        // Only levels that have a style are stored: obtainStyleByLevel would throw on any other.
        if (level < 0 || level >= LevelTextSizeManager.obtainLevelCount()) {
            return;
        }
        // Stored before the preview update, so the level is saved even when the view is gone; with
        // three levels, changeLevel(3) or changeLevel(-1) returns early, while changeLevel(2)
        // saves and previews 2.
        getIModel().setTextSizeLevel(level);
        TextSizeSettingContract.ITextSizeSettingView iView = getIView();
        if (iView != null) {
            iView.showPreviewLevel(level);
        }
    }
}
