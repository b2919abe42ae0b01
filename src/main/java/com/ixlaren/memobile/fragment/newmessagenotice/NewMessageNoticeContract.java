/*
 * Groups the presenter, view and model roles of the new-message-notice screen. None adds members,
 * so each role carries only its base interface, and the view is typed by its presenter.
 */
package com.ixlaren.memobile.fragment.newmessagenotice;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

public interface NewMessageNoticeContract {

    //present层抽象接口
    interface INewMessageNoticePresenter extends IBasePresenter {

    }

    //view层抽象接口
    interface INewMessageNoticeView extends IBaseView<INewMessageNoticePresenter> {

    }

    //model层抽象接口
    interface INewMessageNoticeModel extends IBaseModel {

    }

}
