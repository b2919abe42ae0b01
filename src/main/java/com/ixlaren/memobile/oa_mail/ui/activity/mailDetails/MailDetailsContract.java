package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails;

import android.support.annotation.StringRes;
import android.view.View;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentbean.MailAttachmentBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentbean.MailAttachmentBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsGroupBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsItemBean;
import com.ixlaren.memobile.oa_mail.ui.base.IOAMailBasePresenter;
import com.ixlaren.memobile.oa_mail.ui.manager.AttachmentManager;
import com.taltetec.dialogbuilder.bean.BaseBean;
import com.taltetec.dialogbuilder.ListDialogBuilder;

import java.util.List;

/**
 * @describe: OA 邮件详情 契约类
 */

public interface MailDetailsContract {
    /**
     * Implemented by MailDetailsActivity. The attachment methods take a view that is both a View
     * and an AttachmentCallback typed to itself. showMoreDialog and showSureDialog close their
     * dialog before calling the given listener, and both accept null listeners. The resId
     * overloads of showDialogLoading format the text through getString. checkAttachmentExist is
     * answered by the presenter.
     */
    interface IMailDetailsView extends IBaseView<IMailDetailsPresenter> {
        /**
         * 展示视图加载中状态
         *
         * @param show 是否展示
         */
        void showViewLoading(boolean show);

        /**
         * 展示附件操作弹窗
         *
         * @param view 点击视图
         * @param bean 附件
         * @param <V>  泛型
         */
        <V extends View & AttachmentManager.AttachmentCallback<V>>
        void showAttachmentHandleList(V view, MailAttachmentBaseBean bean);

        /**
         * 获取附件下载进度
         *
         * @param view 点击视图
         * @param bean 附件
         * @param <V>  泛型
         */
        <V extends View & AttachmentManager.AttachmentCallback<V>>
        void obtainAttachmentProgress(V view, MailAttachmentBaseBean bean);

        /**
         * 展示附件
         *
         * @param view 点击视图
         * @param bean 附件
         * @param <V>  泛型
         */
        <V extends View & AttachmentManager.AttachmentCallback<V>>
        void showAttachment(V view, MailAttachmentBaseBean bean);

        /**
         * 添加邮件详情条目
         *
         * @param itemBean 邮件详情条目
         */
        void addMailDetails(MailDetailsItemBean itemBean);

        /**
         * 获取回复内容
         *
         * @return 回复内容
         */
        String obtainReplyContent();

        /**
         * 展示加载中弹窗
         *
         * @param show        展示
         * @param loadingTips 提示
         */
        void showDialogLoading(boolean show, String loadingTips);

        /**
         * 展示加载中弹窗
         *
         * @param show   展示
         * @param resId  提示
         * @param format 格式化参数
         */
        void showDialogLoading(boolean show, @StringRes int resId, Object... format);

        /**
         * 展示加载中弹窗
         *
         * @param show  展示
         * @param resId 提示
         */
        void showDialogLoading(boolean show, @StringRes int resId);

        /**
         * 展示 回复 Dialog
         *
         * @param replyWho 回复给谁
         */
        void showReplyDialog(String replyWho);

        /**
         * 取消回复 Dialog
         */
        void cancelReplyDialog();

        /**
         * 显示或隐藏底部栏
         *
         * @param isShow 是否显示
         */
        void showBottomBarAnimator(boolean isShow);

        /**
         * 展示更多弹窗
         *
         * @param moreList 更多列表
         */
        <T> void showMoreDialog(List<BaseBean<T>> moreList, ListDialogBuilder.ItemClickListener<T> mListener);

        /**
         * 重置邮件详情
         */
        void resetMailDetail();

        /**
         * 展示确定弹窗
         *
         * @param resId          弹窗文案资源 ID
         * @param sureListener   确定监听
         * @param cancelListener 取消监听
         */
        void showSureDialog(@StringRes int resId, View.OnClickListener sureListener,
                            View.OnClickListener cancelListener);

        /**
         * 展示 MailDetails 对应的基本信息
         *
         * @param baseDetails 基本信息
         */
        void showMailDetailsBaseDetailsDialog(List<BaseDetailsGroupBean> baseDetails);

        /**
         * 获取基本信息弹窗中成员视图对应的数据
         *
         * @param v 成员视图
         * @return 成员数据
         */
        BaseDetailsBaseBean obtainDialogMemberBean(View v);

        /**
         * 检查附件存在
         *
         * @param bean 附件
         */
        boolean checkAttachmentExist(MailAttachmentBean bean);
    }

    /**
     * Called from the view's click handlers and dialog callbacks. onMailDetailsDialogCancel is
     * triggered by the loading dialog's cancel listener. onBaseDetailsDialogMemberClick receives
     * the clicked item's view, which the view's obtainDialogMemberBean maps back to its member
     * data. The save, progress and click methods for attachments receive the same self-typed
     * callback view the view was given.
     */
    interface IMailDetailsPresenter extends IOAMailBasePresenter {
        /**
         * 保存附件
         *
         * @param view 点击视图
         * @param bean 附件
         * @param <V>  泛型
         */
        <V extends View & AttachmentManager.AttachmentCallback<V>>
        void saveAttachment(V view, MailAttachmentBaseBean bean);

        /**
         * 获取附件下载进度
         *
         * @param view 点击视图
         * @param bean 附件
         * @param <V>  泛型
         */
        <V extends View & AttachmentManager.AttachmentCallback<V>>
        void obtainAttachmentProgress(V view, MailAttachmentBaseBean bean);

        /**
         * 附件被点击
         *
         * @param view 点击视图
         * @param bean 附件
         * @param <V>  泛型
         */
        <V extends View & AttachmentManager.AttachmentCallback<V>>
        void onAttachmentClick(V view, MailAttachmentBaseBean bean);

        /**
         * 如果是加载中弹窗 被取消
         */
        void onMailDetailsDialogCancel();

        /**
         * 上一封邮件
         */
        void onLastClick();

        /**
         * 下一封邮件
         */
        void onNextClick();

        /**
         * 回复
         */
        void onReplyClick();

        /**
         * 更多
         */
        void onMoreClick();

        /**
         * 回复全屏
         */
        void onReplyFullScreenClick();

        /**
         * 回复发送
         */
        void onReplySendClick();

        /**
         * 基础信息成员被点击
         *
         * @param view 被点击的成员对应的 View
         */
        void onBaseDetailsDialogMemberClick(View view);

        /**
         * 检查附件存在
         *
         * @param bean 附件
         */
        boolean checkAttachmentExist(MailAttachmentBean bean);
    }

    /**
     * Declares nothing, and MailDetailModel adds nothing beyond BaseModel.
     */
    interface IMailDetailModel extends IBaseModel {
    }
}
