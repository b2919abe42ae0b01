/*
 * Declares the home mail screen's contract as three nested interfaces: a model with no methods of
 * its own, a presenter that receives the screen's user events, and a view that the presenter
 * drives. Title, back, search, edit, refresh, load-more, item click, long-click, folder click and
 * delete events all go to the presenter. List item events pass the RecyclerView.ViewHolder, so the
 * presenter can work out which row was touched. The presenter reads state back through the view's
 * obtain methods, which return beans by index or the selected mails. It pushes changes through the
 * update, add, scroll and show methods. Integer codes for load results and scroll targets are
 * limited by IntDef annotations.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homefolderlistbean.HomeFolderListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homemaillistbean.HomeMailListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.base.IOAMailBasePresenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Grouping the three roles in one interface keeps them together as HomeContract.IHomeModel,
 * IHomePresenter and IHomeView.
 */
public interface HomeContract {
    /**
     * home页Model抽象类
     */
    interface IHomeModel extends IBaseModel {
    }

    /**
     * home页Presenter抽象类
     */
    interface IHomePresenter extends IOAMailBasePresenter {
        /**
         * dialog的loading取消处理
         */
        void onLoadingDialogCancel();

        /**
         * 顶部栏，栏标题点击处理
         */
        void onTitleViewClick();

        /**
         * 顶部栏，返回点击处理
         */
        void onBackClick();

        /**
         * 顶部栏，检索点击处理
         */
        void onSearchClick();

        /**
         * 顶部栏，编辑邮件点击处理
         */
        void onEditMailClick();

        /**
         * 邮件列表，下拉刷新处理
         */
        void onRefresh();

        /**
         * 邮件列表，上拉加载处理
         */
        void onLoadMore();

        /**
         * 邮件列表加载dialog消失处理
         */
        void onLoadingDismiss();

        /**
         * 邮件列表点击处理
         */
        void onMailListItemClick(RecyclerView.ViewHolder vh);

        /**
         * 邮件列表长按处理
         */
        void onMailListItemLongClick(RecyclerView.ViewHolder vh);

        /**
         * 邮件删除处理
         */
        void onDeleteClick();

        /**
         * 文件夹列表点击处理
         */
        void onFolderListItemClick(RecyclerView.ViewHolder vh);

    }

    /**
     * home页View抽象类
     */
    interface IHomeView extends IBaseView<IHomePresenter> {
        int FAIL = -1;//加载邮件列表失败
        int SUCCESS = 1;//加载邮件列表成功
        int NO_MORE_DATA = 0;//没有更多邮件数据了

        /**
         * FAIL and FIRST share the value -1 but belong to different annotation sets, so only the
         * annotation check tells them apart, not the compiler. Both scroll codes are negative, so
         * neither can be mistaken for an item position, which is never below zero.
         */
        int FIRST = -1;//滑动邮件列表至第一个位置
        int LAST = -2;//滑动邮件列表至最后一个位置

        /**
         * With SOURCE retention these annotations exist only for lint and IDE checks. Nothing at
         * run time stops some other int from reaching loadMailListFinish.
         */
        @IntDef({FAIL, SUCCESS, NO_MORE_DATA})
        @Retention(RetentionPolicy.SOURCE)
        @interface FinishType {
        }

        /**
         * Marks the scrollType of scrollMailListToGivenPosition. A plain index goes through
         * scrollMailListToPosition instead.
         */
        @IntDef({FIRST, LAST})
        @Retention(RetentionPolicy.SOURCE)
        @interface GivenType {
        }

        /**
         * 显示加载Dialog
         */
        void showDialogLoading(boolean cancelable, @StringRes int msg);

        /**
         * Overload that takes ready-made text, while the other takes a string resource id.
         * updateEmptyTips, updateMainTitle and updateSubTitle likewise each come as a String
         * version and a resource-id version.
         */
        void showDialogLoading(boolean cancelable, String msg);

        /**
         * 加载邮件列表结束处理
         */
        void loadMailListFinish(boolean isLoadMore, @FinishType int finishType);

        /**
         * 根据index获取文件夹列表数据
         */
        @Nullable
        HomeFolderListBaseBean obtainFolderListBeanByPosition(int index);

        /**
         * 获取指定的文件夹列表项数据
         */
        @Nullable
        HomeFolderListBaseBean obtainGivenFolderListBean(int position);

        /**
         * 获取文件夹列表
         */
        List<HomeFolderListBaseBean> obtainFolderList();

        /**
         * 设置邮件列表为空时的提示语文字
         */
        void updateEmptyTips(String msg);

        /**
         * 更新文件夹列表数据
         */
        void updateFolderList(List<HomeFolderListBaseBean> folderList);

        /**
         * 展示文件夹列表
         */
        void showFolderList();

        /**
         * 根据index获取邮件列表数据
         */
        @Nullable
        HomeMailListBaseBean obtainMailListBeanByPosition(int index);

        /**
         * 获取被选中的邮件列表数据
         */
        List<HomeMailListBaseBean> obtainSelectedMailList();

        /**
         * 获取指定的列表项数据
         */
        @Nullable
        HomeMailListBaseBean obtainGivenMailListBean(int position);

        /**
         * 展示/隐藏标题打开关闭图标
         */
        void showTitleOpenCloseIcon(boolean isShow);

        /**
         * 设置邮件列表为空时的提示语文字
         */
        void updateEmptyTips(@StringRes int stringId);

        /**
         * 设置主标题
         */
        void updateMainTitle(String title);

        /**
         * 设置主标题
         */
        void updateMainTitle(@StringRes int stringId);

        /**
         * 设置子标题
         */
        void updateSubTitle(String title);

        /**
         * 设置子标题
         */
        void updateSubTitle(@StringRes int stringId);

        /**
         * 更新邮件列表
         */
        void updateMailList(List<HomeMailListBaseBean> mailList);

        /**
         * 添加邮件列表
         */
        void addMailList(List<HomeMailListBaseBean> mailList);

        /**
         * 更新邮件列表中的某一项
         */
        void updateMailItem(int position, HomeMailListBaseBean mailListBean);

        /**
         * 滚动列表到某个位置
         */
        void scrollMailListToGivenPosition(@GivenType int scrollType);

        /**
         * 滚动列表到某个位置
         */
        void scrollMailListToPosition(int position);

        /**
         * 向邮件列表添加某一项
         *
         * @param position    插入position
         */
        void addMailListInGivenPosition(int position, HomeMailListBaseBean mailListBean);

        /**
         * 打开或关闭下拉刷新与加载更多功能
         *
         * @param isOpen true：打开 false：关闭
         */
        void openRefresh(boolean isOpen);

        /**
         * 显示下拉刷新与加载更多加载动画
         */
        void showRefresh();

        /**
         * 获取邮件列表某项数据的Position
         */
        int obtainMailListBeanPosition(HomeMailListBaseBean mailListBaseBean);

        /**
         * 显示邮件多选布局
         */
        void showSelectUI(boolean isShowSelectUI);

        /**
         * 显示确认框
         *
         * @param positiveOnClickListener 确认点击事件
         * @param negativeOnClickListener 取消点击事件
         */
        void showSureDialog(@StringRes int messageId, View.OnClickListener positiveOnClickListener, View.OnClickListener negativeOnClickListener);
    }
}
