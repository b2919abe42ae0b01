/*
 * Declares the view, model and presenter roles of the new-mail screen. The presenter receives user
 * actions such as adding recipients, files or images, sending, cancelling, opening an attachment
 * and fetching recent contacts. It answers by calling back into the view to fill address lists,
 * attachments, subject and content, or to show progress and confirmation dialogs. The model role
 * adds nothing to its base.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail;

import android.support.annotation.StringRes;
import android.view.View;

import com.ixlaren.gdmail.model.MailAddress;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.FileInfoBean;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.NewMailAddressBean;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.NewMailParamsBean;
import com.ixlaren.memobile.oa_mail.ui.base.IOAMailBasePresenter;

import java.util.List;

/**
 * @Package: com.ixlaren.memobile.oa_mail.ui.activity.newMail
 * @Description: 新建邮件的view、model、presenter的定义
 */
interface NewMailContract {

  interface INewMailView extends IBaseView<INewMailPresenter>{

		void addReceiver(List<NewMailAddressBean> bean);

		void addCC(List<NewMailAddressBean> bean);

		void addBCC(List<NewMailAddressBean> bean);

		void addAttachmentList(List<FileInfoBean> bean);

    void setContent(String content);

    void setSubject(String subject);

    /**
     * Formats the subject from a string resource and the given arguments, as an alternative to
     * passing finished text.
     */
    void setSubject(@StringRes int resId, Object... formatArgs);

    void showProgressDialog(boolean isShow,@StringRes int resId, int time);

    void showCancelDialog(@StringRes int resId,View.OnClickListener leftOnClick,View.OnClickListener rightOnClick);

  	void showCancelDialog(String title, View.OnClickListener leftOnClick, View.OnClickListener rightOnClick);

    void showCursorInEditContent();

    /**
     * Gathers what the user has entered into one parameter object, so the presenter can read the
     * whole form through a single call.
     */
    NewMailParamsBean obtainNewMailParams();

    boolean isAllEmpty();

    void showLastContacts(List<MailAddress> contacts);
  }

  interface INewMailModel extends IBaseModel {

  }

  interface INewMailPresenter extends IOAMailBasePresenter {

    void onAddReceiverClick();

    void onAddCCClick();

    void onAddBCCClick();

    void onAddFileClick();

    void onAddImageClick();

    void onSendClick();

    void onCancelClick();

  	void openAttachmentFile(FileInfoBean bean);

  	void getLastContacts();
  }
}
