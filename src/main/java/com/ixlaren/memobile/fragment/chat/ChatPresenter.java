/*
 * Links the chat settings view to ChatModel for clearing all chat records. It shows the loading
 * state and asks the model to clear. On either outcome it hides the loading state, then reports
 * success or a localized failure message.
 */
package com.ixlaren.memobile.fragment.chat;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.utils.ResourcesUtil;

/**
 * 聊天设置
 */
public class ChatPresenter extends BasePresenter<ChatContract.IChatView,ChatContract.IChatModel >  implements ChatContract.IChatPresenter {
    public ChatPresenter(ChatContract.IChatView ichatView) {
        super(ichatView);
    }

    @Override
    protected ChatContract.IChatModel initModel() {
        return new ChatModel();
    }



    @Override
    public void clearAllChatRecords() {
        // The view may be gone by the time a callback arrives, so every view call is guarded by a
        // null check. The model call itself runs whether or not a view is attached.
        if(getIView()!=null){
            getIView().showLoading();
        }
        getIModel().clearAllChatRecords(new ActionListener<Void>() {
            @Override
            public void onResponse(Void aVoid) {
                if(getIView()!=null){
                    getIView().hideLoading();
                    getIView().showClearAllChatRecordsSuccess();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if(getIView()!=null){
                    getIView().hideLoading();
                    getIView().showError(ResourcesUtil.getResourcesString(R.string.clear_chat_records_failed));

                }
            }
        });
    }
}
