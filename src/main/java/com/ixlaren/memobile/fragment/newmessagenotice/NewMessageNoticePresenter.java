/*
 * Presenter of the notice screen: the constructor hands the view to BasePresenter, and initModel
 * supplies a new NewMessageNoticeModel. It adds no behavior of its own.
 */
package com.ixlaren.memobile.fragment.newmessagenotice;

import com.ixlaren.memobile.base.BasePresenter;

public class NewMessageNoticePresenter extends BasePresenter<NewMessageNoticeContract.INewMessageNoticeView, NewMessageNoticeContract.INewMessageNoticeModel> implements NewMessageNoticeContract.INewMessageNoticePresenter {

    public NewMessageNoticePresenter(NewMessageNoticeContract.INewMessageNoticeView iNewMessageNoticeView) {
        super(iNewMessageNoticeView);
    }

    @Override
    protected NewMessageNoticeContract.INewMessageNoticeModel initModel() {
        return new NewMessageNoticeModel();
    }
}
