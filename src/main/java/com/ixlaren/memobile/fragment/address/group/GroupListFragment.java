/*
 * Screen listing the user's groups. It builds its view as a NaviRecycleView and asks the presenter
 * for the list shortly after startup while showing a loading dialog. The result is rendered as a
 * single section whose header is hidden, and the dialog closes only after the list's item
 * animation ends. The top bar's left button pops back and its right button opens group creation.
 * The center title comes from the "title" argument, or falls back to a default string.
 */
package com.ixlaren.memobile.fragment.address.group;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatManager;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.fragment.address.common.view.NaviRecycleView;
import com.ixlaren.memobile.fragment.address.group.create.GroupCreateFragment;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

import java.util.List;

public class GroupListFragment extends TouchNotPassFragment<IGroupListPresenter> implements IGroupListView {


    /**
     * Created in initRootView. initListener, initData and updateGroupList all dereference it, so
     * they assume initRootView has already run.
     */
    private NaviRecycleView mNaviRecycleView;

    /**
     * Null whenever no dialog is held. Hiding cancels the dialog and drops the reference, so the
     * next show builds a fresh one.
     */
    private CustomDialog mLoadingDialog; // 加载群列表时loading


    @Override
    protected IGroupListPresenter initPresenter() {
        return new GroupListPresenter(this);
    }

    @Override
    protected View initRootView() {
        mNaviRecycleView = new NaviRecycleView(getActivity());
        return mNaviRecycleView;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {
        // LEFT_FIRST and RIGHT_FIRST are the two buttons built in initData; clicks at any other
        // location do nothing.
        mNaviRecycleView.getNBarNavigation().setNavigationBarListener((containView, location) -> {
            if (location == NavigationBar.Location.LEFT_FIRST) {
                mDelegate.popBackStack();
            } else if (location == NavigationBar.Location.RIGHT_FIRST) {
                // The bundle is empty, so the create fragment starts with no arguments.
                Bundle bundle = new Bundle();
                FragmentAssistant.get().builder()
                        .addBackStack(true)
                        .defaultAnimation()
                        .toFragment(new GroupCreateFragment())
                        .bundle(bundle)
                        .start(getActivity());
            }
        });
    }

    @Override
    protected void initData() {
        // The loading dialog and the fetch are queued on the view with a 30 ms delay instead of
        // running inside initData itself.
        mNaviRecycleView.postDelayed(()->{
            showLoadingDialog(true);
            getIPresenter().getGroupList();
        }, 30);
        //左上角返回键
        TopBarBuilder.buildLeftArrowText(mNaviRecycleView.getNBarNavigation(), getContext(), getContext().getString(R.string.address));
        //中间标题
        String title = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
        }

        // A missing or empty "title" argument falls back to the group string resource.
        if (!TextUtils.isEmpty(title)) {
            TopBarBuilder.buildCenterTextTitle(mNaviRecycleView.getNBarNavigation(), getContext(), title);
        } else {
            TopBarBuilder.buildCenterTextTitleById(mNaviRecycleView.getNBarNavigation(), getContext(), R.string.group);
        }
        //顶部右侧标题
        TopBarBuilder.buildOnlyTextById(mNaviRecycleView.getNBarNavigation(), getContext(),NavigationBar.Location.RIGHT_FIRST, R.string.create_group);
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void updateGroupList(List<AddressItemBean> addressItemBeans) {
        // On failure the presenter passes null here, so this same path also dismisses the loading
        // dialog.
        Section section = new Section("section_department", "", addressItemBeans);
        section.setShowSection(false);
        mNaviRecycleView.updateSection(section);
        //更新adapter之后，等列表动画结束再关闭loading
        getRootView().post(() -> {
            RecyclerView.ItemAnimator itemAnimator = mNaviRecycleView.getRecyclerView().getRefreshRecyclerView().getRecyclerView()
                    .getItemAnimator();
            if (itemAnimator!= null) {
                boolean running = itemAnimator.isRunning();
                if (running) {
                    itemAnimator.isRunning(()-> showLoadingDialog(false));
                } else {
                    showLoadingDialog(false);
                }
            } else {
                showLoadingDialog(false);
            }
        });
    }

    @Override
    public void startChatting(RecentContactsBean itemBean) {
        ChatManager.startChatting(getActivity(), itemBean);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Repeated calls are harmless: hiding when no dialog exists does nothing, and showing reuses
     * the dialog already built.
     */
    private void showLoadingDialog(boolean show) {
        if (!show) {
            if (mLoadingDialog != null) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.cancel();
                }
                mLoadingDialog = null;
            }
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogManager.buildLoadingDialog(getContext(), "加载中……");
        }
        mLoadingDialog.show();
    }

}
