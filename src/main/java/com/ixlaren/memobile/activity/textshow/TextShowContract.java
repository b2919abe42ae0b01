/*
 * Contract for the text viewer. The view and presenter interfaces add nothing to the base ones,
 * and the model interface reuses the chat model contract.
 */
package com.ixlaren.memobile.activity.textshow;

import com.ixlaren.memobile.activity.chat.ChatContract;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

public interface TextShowContract {
    interface ITextShowView extends IBaseView<ITextShowPresenter> {
    }

    interface ITextShowPresenter extends IBasePresenter {
    }

    interface ITextShowModel extends ChatContract.IChatModel {
    }

}
