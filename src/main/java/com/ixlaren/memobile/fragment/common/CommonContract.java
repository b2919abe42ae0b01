/*
 * Defines the view, presenter and model roles for this settings screen: the presenter starts cache
 * or chat-record clearing, the model reports chat clearing through an ActionListener, and the view
 * shows the outcome.
 */
package com.ixlaren.memobile.fragment.common;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.ILoadView;

/**
 * 公共接口类
 */
public interface CommonContract {
    interface ICommonView extends ILoadView<ICommonPresenter> {
        void showClearCacheSuccess();
        void showClearAllChatRecordsSuccess();
    }

    interface ICommonPresenter extends IBasePresenter {
        void clearAppCache();
        void clearAllChatRecords();
    }

    interface ICommonModel extends IBaseModel {
        void clearAllChatRecords(ActionListener<Void> listener);
    }
}
