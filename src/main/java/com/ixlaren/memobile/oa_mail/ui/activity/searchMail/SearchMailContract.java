package com.ixlaren.memobile.oa_mail.ui.activity.searchMail;

import android.support.v7.widget.RecyclerView;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.oa_mail.ui.activity.searchMail.bean.SearchMailListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.base.IOAMailBasePresenter;

import java.util.List;

/**
 * 搜索邮件: 契约类
 */
public interface SearchMailContract
{

    /**
     * 搜索邮件: Model
     */
    interface ISearchMailModel extends IBaseModel
    {

    }

    /**
     * 搜索邮件; View
     */
    interface ISearchMailView extends IBaseView<ISearchMailPresenter>
    {

        /**
         * 获取搜索内容
         *
         * @return 搜索内容
         */
        String obtainSearchContent();

        /**
         * 获取邮件条目根据布局位置
         *
         * @param position
         *         布局位置
         * @return 邮件条目
         */
        SearchMailListBaseBean obtainMailListItemByPosition(int position);

        /**
         * 显示加载
         *
         * @param show
         *         是否显示加载
         */
        void showLoading(boolean show);

        /**
         * 更新邮件列表
         *
         * @param mailList
         *         邮件列表
         */
        void updateMailList(List<SearchMailListBaseBean> mailList);
    }

    /**
     * 搜索邮件: Presenter
     */
    interface ISearchMailPresenter extends IOAMailBasePresenter
    {

        /**
         * 点击取消
         */
        void onCancelClick();

        /**
         * 点击搜索
         */
        void onSearchClick();

        /**
         * 邮件列表条目点击
         *
         * @param holder
         *         当前条目
         */
        void onMailListItemClick(RecyclerView.ViewHolder holder);

        /**
         * 加载框dismiss
         */
        void onLoadingDismiss();
    }
}
