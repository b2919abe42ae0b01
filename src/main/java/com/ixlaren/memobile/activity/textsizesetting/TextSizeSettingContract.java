/*
 * The three MVP roles of the text size screen: the view only refreshes the preview, the presenter
 * reads and changes the level, and the model is the get and set store the presenter uses.
 */
package com.ixlaren.memobile.activity.textsizesetting;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

/**
 * MVP interfaces of the text size screen.
 */
public interface TextSizeSettingContract {

    interface ITextSizeSettingView extends IBaseView<ITextSizeSettingPresenter> {

        /**
         * 按等级刷新预览文字的大小
         */
        void showPreviewLevel(int level);
    }

    interface ITextSizeSettingPresenter extends IBasePresenter {

        /**
         * 当前保存的等级
         */
        int currentLevel();

        /**
         * 保存新等级并刷新预览; 超出等级范围的值被忽略
         */
        void changeLevel(int level);
    }

    interface ITextSizeSettingModel extends IBaseModel {

        /**
         * A 0-based index, as the presenter checks it against the level count.
         */
        int getTextSizeLevel();

        void setTextSizeLevel(int level);
    }
}
