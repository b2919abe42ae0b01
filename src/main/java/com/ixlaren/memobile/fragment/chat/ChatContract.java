/*
 * Defines the chat settings roles. The presenter's clearAllChatRecords asks the model to wipe
 * records and waits for a result through an ActionListener. The view then shows loading and
 * errors, and is told of success through showClearAllChatRecordsSuccess.
 */
package com.ixlaren.memobile.fragment.chat;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.ILoadView;

/**
 * 聊天设置，契约层
 */
public interface ChatContract {


    interface IChatView extends ILoadView<IChatPresenter> {

        /**
         * 清除聊天记录成功
         */
        void showClearAllChatRecordsSuccess();

    }

    interface IChatModel extends IBaseModel {
        /**
         * 清除聊天记录
         * @param actionListener 回调
         */
        void clearAllChatRecords(ActionListener<Void> actionListener);


    }

    interface IChatPresenter extends IBasePresenter {
        /**
         * 清除聊天记录
         */
        void clearAllChatRecords();

    }
}
