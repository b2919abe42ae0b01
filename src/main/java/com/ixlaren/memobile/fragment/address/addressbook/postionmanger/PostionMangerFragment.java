/*
 * Runs the position-management screen as the view for PostionMangerPresenter. After building its
 * layout and top bar, it asks the presenter to set up the UI and load the list, then renders the
 * sections and bottom buttons the presenter sends back. The right bar button deletes the checked
 * positions through the presenter, and the search bar starts a name search. Adding or editing
 * opens PostionEditFragment, whose callback reloads the list.
 */
package com.ixlaren.memobile.fragment.address.addressbook.postionmanger;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.fragment.address.addressbook.postionmanger.edit.PostionEditFragment;
import com.ixlaren.memobile.fragment.address.addressbook.postionmanger.view.PostionMangerView;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.listview.pulltorefresh.CallbackInterface;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位管理 Fragment
 */

public class PostionMangerFragment extends TouchNotPassFragment<IPostionMangerPresenter> implements IPostionMangerView {
    /**
     * Root view that supplies the navigation bar, recycler, search field and bottom manager layout
     * used here.
     */
    PostionMangerView mPostionMangerView;

    /**
     * The presenter receives this fragment as its view and drives it through the update and
     * navigation methods below.
     */
    @Override
    protected IPostionMangerPresenter initPresenter() {
        return new PostionMangerPresenter(this);
    }

    @Override
    protected View initRootView() {
        mPostionMangerView = new PostionMangerView(getActivity());
        return mPostionMangerView;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {
        mPostionMangerView.getNavigationBar().setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // The left button pops this screen. The right button collects the id of every
                // checked row in the adapter's data list and sends them for deletion, or shows a
                // toast when nothing is checked.
                if (location == NavigationBar.Location.LEFT_FIRST) {
                    mDelegate.popBackStack();
                } else if (location == NavigationBar.Location.RIGHT_FIRST) {
                    List<String> postionIdList = new ArrayList<>();
                    List<AddressItemBean> selectList = mPostionMangerView.getRecyclerView().getSectionAdapterHelper().getDataArrayList();
                    for (AddressItemBean itemBean : selectList) {
                        if (itemBean.isLeftCheckBoxIsChecked()) {
                            postionIdList.add(itemBean.getId());
                        }
                    }
                    if (postionIdList.size() == 0) {
                        ToastUtils.showShort(getString(R.string.please_select_data_first));
                    } else {
                        getIPresenter().deletePostion(postionIdList);
                    }
                }
            }
        });
        mPostionMangerView.getSerachLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches with whatever text is in the search field at the moment the layout is
                // tapped.
                getIPresenter().searchPostion(mPostionMangerView.getSearchText());
            }
        });
    }

    @Override
    protected void initData() {
        TopBarBuilder.buildLeftArrowText(mPostionMangerView.getNavigationBar(), getContext(), getContext().getString(R.string.back));
        TopBarBuilder.buildCenterTextTitleById(mPostionMangerView.getNavigationBar(), getContext(), (R.string.postion_manger));
        getIPresenter().initUI();
        getIPresenter().getPostioList();

    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void updatePostionList(Section postionSection) {
        mPostionMangerView.getRecyclerView().updateSection(postionSection);
    }

    @Override
    public void updateBottomButtonList(List<AddressItemBean> bottomList) {
        mPostionMangerView.getMangerLayout().init(bottomList);
    }

    /**
     * Opens the editor in update mode. The bundle's "id" is the second argument and its "title" is
     * the position name; the first argument is not read. When the editor calls back, the list is
     * fetched again so the change shows.
     */
    @Override
    public void updateaPostion(String mSectionId, String postionId, String postionName) {
        PostionEditFragment fragment = new PostionEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", postionId);
        bundle.putString("title", postionName);
        bundle.putBoolean(PostionEditFragment.INTENT_IS_UPDATE, true);
        fragment.setCallBack(new CallbackInterface() {
            @Override
            public void onCallback(Object... objects) {
                getIPresenter().getPostioList();
            }
        });
        // Pushed with a back stack entry, so popping the editor returns to this list.
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(fragment).bundle(bundle).start(getActivity());
    }

    /**
     * Opens the editor in create mode with an empty id and title, and reloads the list on callback
     * as well.
     */
    @Override
    public void addPostion() {
        PostionEditFragment fragment = new PostionEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", "");
        bundle.putString("title", "");
        bundle.putBoolean(PostionEditFragment.INTENT_IS_UPDATE, false);
        fragment.setCallBack(new CallbackInterface() {
            @Override
            public void onCallback(Object... objects) {
                getIPresenter().getPostioList();
            }
        });
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(fragment).bundle(bundle).start(getActivity());
    }

    /**
     * When isDeleteState is false, the right slot gets a text button labelled R.string.send at
     * size 14; when true, the slot is emptied. Both branches clear the slot first so no earlier
     * content remains. Clicks on that button are handled in initListener.
     */
    @Override
    public void deletePostionClick(boolean isDeleteState) {
        if (!isDeleteState) {
            mPostionMangerView.getNavigationBar().clearContent(NavigationBar.Location.RIGHT_FIRST);
            String rightText = ResourcesUtil.getResourcesString(getContext(), R.string.send);
            NavigationBarBean navigationBarBean = new NavigationBarBean(rightText, 14.0F, null, 0, 0.0F, 14.0F, null, null);
            mPostionMangerView.getNavigationBar().setContent(NavigationBar.Location.RIGHT_FIRST, NavigationBar.Style.STYLE_ONLYTEXT, navigationBarBean);
        } else if (isDeleteState) {
            mPostionMangerView.getNavigationBar().clearContent(NavigationBar.Location.RIGHT_FIRST);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }
}
