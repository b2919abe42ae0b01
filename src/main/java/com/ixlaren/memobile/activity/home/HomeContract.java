/*
 * Groups the MVP contracts for the home screen and three of its pages, with each view typed to its
 * matching presenter through IBaseView and each presenter extending IBasePresenter. The home
 * presenter takes incoming events such as unread counts, kick requests, tab position updates and
 * version readiness. It answers through the home view's show methods, badge setters and page
 * launches. The home view also holds the bottom tab bar and child fragments that the presenter
 * fills via buildBottomTBar and buildChildFragments.
 */
package com.ixlaren.memobile.activity.home;

import android.graphics.Bitmap;

import com.ixlaren.memobile.activity.home.manager.HomeTabManager;
import com.ixlaren.memobile.activity.login.ILoginModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.event.ReadyEvent;
import com.ixlaren.memobile.event.ServerRequestAction;
import com.ixlaren.memobile.event.UnreadCountEvent;
import com.ixlaren.memobile.event.UpdateHomeTabPositionEvent;
import com.ixlaren.memobile.view.bottomnavigationbar.TabBar;
import com.ixlaren.memobile.view.bottomnavigationbar.gradientbutton.bean.GradientButtonBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface HomeContract {
    interface IHomeView extends IBaseView<IHomePresenter> {

        void buildBottomTBar(List<GradientButtonBean> gbbs);

        void buildChildFragments(List<Class<?>> fragments);

        void showAdvanceSearchPage();

        void showFriendInvitationPage();

        void showQuickLoginActionResult();

        /**
         * Overloaded with the String variant below: this one takes only a success flag, the other
         * takes share text.
         */
        void showShareFinishDialog(boolean isSuccess);

        void showShareFinishDialog(String share);

        void showTabByTag(String tag);

        void showTabByPosition(int position);

        void showLoginPage(String share);

        void startSelectMembersToShareFile(List<Integer> selectedMemberId, List<?> selectedFileIds);

        void setVPScroll(boolean isCanScroll);

        /**
         * Pairs with removeOnTabBarTouchListener, which takes the same listener instance to undo
         * the registration.
         */
        void addOnTabBarTouchListener(TabBar.OnTabBarTouchListener onTabBarTouchListener);

        void removeOnTabBarTouchListener(TabBar.OnTabBarTouchListener onTabBarTouchListener);

        /**
         * Takes both a visibility flag and the count, so callers pass a count even when hiding the
         * badge.
         */
        void showNotifyRedSpotBadge(boolean isShow, int unreadCount);

        /**
         * Targets a single tab through its HomeTabManager.TabSpec rather than by position or tag.
         */
        void showNewMsgNumberBadge(HomeTabManager.TabSpec tabSpec, int totalCount);

        void showBottomTBarDisplay(boolean isShown);

        void showKickPrompt(String message);

        void showAppNewVersionUpdatePrompt(String apkUrl);

        void showAppNewVersionReady(String path, File file);

        void toCorpOperatePage();
    }

    interface IHomePresenter extends IBasePresenter {

        /** 获取底部导航按钮栏 */
        void getBottomTBars();

        /** 获取界面信息 */
        void getUserInfo();

        void getFragmentClassList();

        void prepareForOtherTasks();

        void receiveKickRequest(ServerRequestAction action);

        void receiveUnreadCount(UnreadCountEvent event);

        void doAppNewVersionAPKDownLoadTask(String apkUrl, String path);

        void obtainShareIntent();

        void receiveUpdateHomeTabPosition(UpdateHomeTabPositionEvent event);

        void doRequestCheckAppNewVersionUpdate(ReadyEvent readyEvent);

        /**
         * Deprecated and declared to throw the checked NoSuchMethodException, so any remaining
         * caller must catch or propagate it.
         */
        @Deprecated
        void requestServerConfig() throws NoSuchMethodException;
    }

    interface ICorpMomentsView extends IBaseView<ICorpMomentsPresenter> {
        void loadURL();
    }

    interface ICorpMomentsPresenter extends IBasePresenter {
        void doRequestNewMomentsUpdate();
    }

    interface IH5AppCenterView extends IBaseView<IH5AppCenterPresenter> {
        void showH5AppList(ArrayList data);

        void showTopBarView(ArrayList<Bitmap> bitmaps);
    }

    interface IH5AppCenterPresenter extends IBasePresenter {
        void doRequestH5AppList();

        void loadLocalH5AppList();
    }

    interface IMySettingsView extends IBaseView<IMySettingsPresenter> {
        void showListView(List data);

        void updateMyUserSection(Object userInfo);
    }

    interface IMySettingsPresenter extends IBasePresenter {
        void getMyUserInfo();

        void loadListViewData();
    }

    /**
     * Empty, so home model callers get exactly the ILoginModel operations.
     */
    interface IHomeModel extends ILoginModel {

    }
}
