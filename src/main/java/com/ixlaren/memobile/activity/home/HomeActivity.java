/*
 * Acts as the passive view of HomePresenter. initData asks the presenter, which calls back into
 * buildChildFragments and buildBottomTBar to fill the pager and the tab bar. mTabClasses and
 * mTabFragments are filled side by side, so an index into either is a pager position; badge and
 * tab requests map a tab spec or tag to that position before touching the bar. The kick-out dialog
 * is kept in a field so a second kick updates its text instead of stacking a new one, and
 * showLoginPage dismisses it before closing. Shares from other apps arrive through the launching
 * intent or onNewIntent, and the picker's result returns through onActivityResult.
 */
package com.ixlaren.memobile.activity.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.address.transfer.TransferSelectMemberMainActivity;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.home.manager.HomeTabManager;
import com.ixlaren.memobile.activity.login.LoginActivity;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.fragment.address.newfriend.FriendRequestListFragment;
import com.ixlaren.memobile.fragment.address.search.SearchFragment;
import com.ixlaren.memobile.fragment.corporation.CorporationFragment;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.VersionUtils;
import com.ixlaren.memobile.view.bottomnavigationbar.TabBar;
import com.ixlaren.memobile.view.bottomnavigationbar.gradientbutton.bean.GradientButtonBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the tab pages the configuration names (HomeTabManager) in a pager, with the bottom tab bar,
 * unread badges and the prompts the presenter pushes (kick-out, new version, shares).
 */
public class HomeActivity extends BaseActivity<HomeContract.IHomePresenter> implements HomeContract.IHomeView {

    /**
     * Request code of the member picker for content shared from another app.
     */
    public static final int REQUEST_SHARE = TransferSelectMemberMainActivity.REQUEST_SHARE;

    /**
     * Pager with one fragment per configured tab; setVPScroll can switch its swiping off.
     */
    private HomeViewPager mViewPager;
    private TabBar mTabBar;
    /**
     * Tab classes in page order, which positionOf searches to find the page of a tab spec.
     */
    private final List<Class<?>> mTabClasses = new ArrayList<>();
    private final List<Fragment> mTabFragments = new ArrayList<>();
    /**
     * Kept so a new kick message reuses the showing dialog, and so showLoginPage can dismiss it.
     */
    private CustomDialog mKickDialog;

    @Override
    protected HomeContract.IHomePresenter initPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_home);
    }

    @Override
    protected void initViews() {
        // Tabs are switched with the bar, never by swiping back out of the home screen.
        openSlideFinish(false);
        mViewPager = getViewById(R.id.vp_home);
        mTabBar = getViewById(R.id.tb_home);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        HomeContract.IHomePresenter presenter = getIPresenter();
        // The pages first: the tab bar checks that it has as many buttons as the pager has pages.
        presenter.getFragmentClassList();
        // Once the pages exist, buildBottomTBar sets the buttons and also selects the starting
        // tab.
        presenter.getBottomTBars();
        presenter.getUserInfo();
        // prepareForOtherTasks runs the login follow-up; obtainShareIntent then handles a share
        // that launched the app.
        presenter.prepareForOtherTasks();
        presenter.obtainShareIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first because obtainShareIntent reads the activity's current intent, not
        // the one passed in.
        setIntent(intent);
        getIPresenter().obtainShareIntent();
    }

    @Override
    public void buildChildFragments(List<Class<?>> fragments) {
        // Both lists are rebuilt together so their indices stay aligned with pager positions.
        mTabClasses.clear();
        mTabFragments.clear();
        FragmentManager fm = getSupportFragmentManager();
        for (Class<?> clz : fragments) {
            mTabClasses.add(clz);
            // Fragment.instantiate creates each page through the public no-argument constructor of
            // its class.
            mTabFragments.add(Fragment.instantiate(this, clz.getName()));
        }
        // A limit equal to the page count, at least 1, keeps every page alive off screen, so
        // switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(Math.max(1, mTabFragments.size()));
        mViewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instances made above; FragmentPagerAdapter asks getItem only for a
                // position it holds no fragment for yet.
                return mTabFragments.get(position);
            }

            @Override
            public int getCount() {
                return mTabFragments.size();
            }
        });
    }

    @Override
    public void buildBottomTBar(List<GradientButtonBean> gbbs) {
        mTabBar.updateButtons(gbbs);
        // The bar is bound to the pager only after its buttons are set; then the tab
        // HomeTabManager reports as active is selected.
        mTabBar.setViewPager(mViewPager);
        showTabByPosition(HomeTabManager.getActivatePosition());
    }

    @Override
    public void showTabByTag(String tag) {
        int position = mTabBar.getButtonPositionByTag(tag);
        // An unknown tag gives a negative position and changes nothing.
        if (position >= 0) {
            showTabByPosition(position);
        }
    }

    @Override
    public void showTabByPosition(int position) {
        // Positions outside the bar's buttons are ignored, e.g. 5 when there are 4 buttons.
        if (position >= 0 && position < mTabBar.getChildCount()) {
            mTabBar.setClickButton(position, false);
        }
    }

    /**
     * The page currently shown, or -1 before the pages are built.
     */
    public int getCurrentTabPosition() {
        return mViewPager.getAdapter() == null ? -1 : mViewPager.getCurrentItem();
    }

    @Override
    public void setVPScroll(boolean isCanScroll) {
        mViewPager.setScrollable(isCanScroll);
    }

    @Override
    public void addOnTabBarTouchListener(TabBar.OnTabBarTouchListener onTabBarTouchListener) {
        mTabBar.addOnTabBarTouchListener(onTabBarTouchListener);
    }

    @Override
    public void removeOnTabBarTouchListener(TabBar.OnTabBarTouchListener onTabBarTouchListener) {
        mTabBar.removeOnTabBarTouchListener(onTabBarTouchListener);
    }

    /**
     * Position of a tab among the configured pages, or -1 when the configuration leaves it out.
     */
    private int positionOf(HomeTabManager.TabSpec tabSpec) {
        // Matching is by page name, so the configured page order, not the order of TabSpec,
        // decides the position; a null spec gives -1.
        if (tabSpec != null) {
            for (int i = 0; i < mTabClasses.size(); i++) {
                if (tabSpec.pageName.equals(HomeTabManager.getPageTab(mTabClasses.get(i)))) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void showNotifyRedSpotBadge(boolean isShow, int unreadCount) {
        int position = positionOf(HomeTabManager.TabSpec.Mine);
        if (position >= 0) {
            // Hiding sets the Mine tab's count to 0; when the configuration has no Mine tab
            // nothing happens.
            mTabBar.updateUnreadNumByPosition(position, isShow ? unreadCount : 0);
        }
    }

    @Override
    public void showNewMsgNumberBadge(HomeTabManager.TabSpec tabSpec, int totalCount) {
        int position = positionOf(tabSpec);
        if (position >= 0) {
            mTabBar.updateUnreadNumByPosition(position, totalCount);
        }
    }

    @Override
    public void showBottomTBarDisplay(boolean isShown) {
        mTabBar.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showKickPrompt(String message) {
        // A kick while the dialog is showing only replaces its text.
        if (mKickDialog != null && mKickDialog.isShowing()) {
            mKickDialog.setBodyText(message);
            return;
        }
        // Only the OK button shows, and it goes to the login page.
        mKickDialog = new CustomDialog(this, false, false);
        mKickDialog.setTitle(ResourcesUtil.getResourcesString(this, R.string.inserting_coil_notification));
        mKickDialog.setBodyText(message);
        mKickDialog.setCancelVisible(View.GONE);
        mKickDialog.setOKVisible(View.VISIBLE);
        mKickDialog.setOKListener(v -> showLoginPage(null));
        mKickDialog.show();
    }

    @Override
    public void showLoginPage(String share) {
        if (mKickDialog != null && mKickDialog.isShowing()) {
            // Dismissed first so the dialog does not outlive the finishing activity.
            mKickDialog.dismiss();
        }
        // Every screen of the app closes; the login screen shows the message when there is one.
        LoginActivity.toLoginActivityShowMsg(share);
        finishActivity();
    }

    @Override
    public void showQuickLoginActionResult() {
    }

    @Override
    public void showShareFinishDialog(boolean isSuccess) {
        showShareFinishDialog(ResourcesUtil.getResourcesString(this,
                isSuccess ? R.string.share_finish_success : R.string.share_finish_failed));
    }

    @Override
    public void showShareFinishDialog(String share) {
        // A new dialog each time, not kept in a field; its OK button only dismisses it.
        CustomDialog dialog = new CustomDialog(this, true, true);
        dialog.setTitle(ResourcesUtil.getResourcesString(this, R.string.inserting_coil_notification));
        dialog.setBodyText(share);
        dialog.setCancelVisible(View.GONE);
        dialog.setOKVisible(View.VISIBLE);
        dialog.setOKListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void startSelectMembersToShareFile(List<Integer> selectedMemberId, List<?> selectedFileIds) {
        // The picker's answer comes back in onActivityResult under REQUEST_SHARE.
        TransferSelectMemberMainActivity.startWithShareMode(this, REQUEST_SHARE, selectedMemberId, selectedFileIds, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHARE) {
            // Leaving the picker without sending is not reported.
            if (resultCode == TransferSelectMemberMainActivity.RESPONSE_SHARE_FINISH) {
                // Only a finished send is reported, with the success text.
                showShareFinishDialog(true);
            }
        }
    }

    @Override
    public void showAppNewVersionUpdatePrompt(String apkUrl) {
        // The stored check result: "remind me later" ignores this version, "update now" downloads and installs it.
        VersionUtils.showVersionUpdateDialog(this, false);
    }

    @Override
    public void showAppNewVersionReady(String path, File file) {
        // The downloaded package: "remind me later" ignores it, "update now" installs it.
        VersionUtils.showVersionReadyDialog(this, getString(R.string.app_new_version_ready_body), file, false);
    }

    @Override
    public void toCorpOperatePage() {
        // Each of the three page openers pushes its fragment on the back stack with the default
        // animation.
        FragmentAssistant.get().builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(new CorporationFragment())
                .start(this);
    }

    @Override
    public void showAdvanceSearchPage() {
        FragmentAssistant.get().builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(new SearchFragment())
                .start(this);
    }

    @Override
    public void showFriendInvitationPage() {
        FragmentAssistant.get().builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(new FriendRequestListFragment())
                .start(this);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the app in the background instead of closing the home screen.
        moveTaskToBack(true);
    }
}
