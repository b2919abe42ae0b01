/*
 * Shows a search screen for group members and forwards the chosen member to a registered callback.
 * Arguments supply the group type, the group id and any members already loaded. Typing a non-empty
 * keyword shows a loading state and asks the presenter to search: by group id for a system group,
 * otherwise within the passed-in member map. The presenter answers through updateListView, which
 * puts in the results or a no-result layout, and item taps come back through onItemPersonClick.
 */
package com.ixlaren.memobile.fragment.address.group.memberlist.search;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.base.interfaces.IFragmentBackHandler;
import com.ixlaren.memobile.fragment.address.group.memberlist.GroupTypeEnum;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.searchview.CommonSearchView;
import com.ixlaren.memobile.view.sectionview.Section;

import java.util.HashMap;
import java.util.Map;

public class SearchMemberFragment extends TouchNotPassFragment<ISearchMemberPresenter> implements IFragmentBackHandler, ISearchMemberView {

    CommonSearchView mSearchView;
    /**
     * 传递过来的以选择成员数据
     */
    public static String GROUP_NORMEL_DATA = "group_normel_data";
    /**
     * Keyed by member name, because the presenter matches keywords against the keys; it stays
     * empty if no such argument is passed, and every local search then shows no results.
     */
    Map<String, AddressItemBean> mGroupNormelMapData = new HashMap<>();
    /**
     * 群组类型
     */
    public static String GROUP_TYPE = "group_type";
    GroupTypeEnum mTypeEnum = GroupTypeEnum.NORMER_GROUP; //默认为普通群
    /**
     * 群id
     */
    public static String GROUP_ID = "groupId";
    private String mGroupId = "";


    private OnSelectCallBack mOnSelectCallBack;

    @Override
    protected ISearchMemberPresenter initPresenter() {
        return new SearchMemberPresenter(this);
    }

    @Override
    protected View initRootView() {
        mSearchView = new CommonSearchView(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mSearchView.setFitsSystemWindows(true);
        }
        return mSearchView;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {
        //设置返回键回调
        mSearchView.getSearchHeadView().getBackLayout().setOnClickListener(v -> {
            // The back button pops the fragment and hides the keyboard, the same as a hardware
            // back press.
            mDelegate.popBackStack();
            KeyBoardUtils.closeKeybord(getActivity());
        });

        //设置文本改变监听
        mSearchView.getSearchHeadView().setOnTextChangerListener(text -> {
            // An empty keyword starts no search, so the last results stay on screen.
            if (StringUtils.isNotEmpty(text)) {
                mSearchView.getSearchContentView().setLoadingLayoutVisibility();

                // Any type other than system group, including the default, searches the member map
                // locally.
                if (mTypeEnum == GroupTypeEnum.SYSTEM_GROUP) {
                    getIPresenter().queryUser(mGroupId, text);
                } else {
                    getIPresenter().queryGroupNormerUser(mGroupNormelMapData, text);
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle mBundle = getArguments();

        if (mBundle.containsKey(GROUP_NORMEL_DATA)) {
            mGroupNormelMapData = (Map<String, AddressItemBean>) mBundle.getSerializable(GROUP_NORMEL_DATA);
            // Each passed member is fed to the content view with its checkbox state, so members
            // already selected appear selected in the results.
            if(mGroupNormelMapData != null && !mGroupNormelMapData.isEmpty()){
                for(AddressItemBean bean : mGroupNormelMapData.values()){
                    mSearchView.getSearchContentView().updateSelectedData(bean.isLeftCheckBoxIsChecked(), bean);
                }
            }
        }
        if (mBundle.containsKey(GROUP_TYPE)) {
            int type = mBundle.getInt(GROUP_TYPE);
            // Any number other than the system group value falls back to the normal group.
            if (GroupTypeEnum.SYSTEM_GROUP.value() == type) {
                this.mTypeEnum = GroupTypeEnum.SYSTEM_GROUP;
            } else {
                this.mTypeEnum = GroupTypeEnum.NORMER_GROUP;
            }
        }
        if (mBundle.containsKey(GROUP_ID)) {
            this.mGroupId = mBundle.getString(GROUP_ID);
        }
        // Focus and keyboard are raised after the arguments are read, so typing can start at once.
        mSearchView.getSearchHeadView().getSearchEditText().requestFocus();
        KeyBoardUtils.openKeybord(this.getActivity(), mSearchView.getSearchHeadView().getSearchEditText());
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            mDelegate.setStatusBarTextLight(false);
        }
    }


    @Override
    public boolean onBackPressed() {
        KeyBoardUtils.closeKeybord(this.getActivity());
        mDelegate.popBackStack();
        return true;
    }

    @Override
    public void updateListView(Section section, boolean isClean) {
        // Clearing first makes each result set replace the earlier one; the shown presenter always
        // passes true.
        if (isClean) {
            mSearchView.getSearchContentView().cleanSection();
        }
        // An empty section shows the no-result layout instead of an empty list, for example when a
        // keyword matches none of three members.
        if (section.getDataMaps().size() == 0) {
            mSearchView.getSearchContentView().setNoResultLayoutVisibility(null);
        } else {
            mSearchView.getSearchContentView().setRecycleViewVisibility();
            mSearchView.getSearchContentView().addSection(section);
        }
    }

    @Override
    public void onItemPersonClick(AddressItemBean bean) {
        // Without a registered callback, a tap only closes the keyboard.
        KeyBoardUtils.closeKeybord(getActivity(), mSearchView.getSearchHeadView().getSearchEditText());
        if (mOnSelectCallBack != null) {
            mOnSelectCallBack.onItemSelect(bean);
        }
    }

    /**
     * The host sets this to receive picks; it is not passed through the arguments.
     */
    public void setOnSelectCallBack(OnSelectCallBack callBack) {
        this.mOnSelectCallBack = callBack;
    }

    public interface OnSelectCallBack {

        void onItemSelect(AddressItemBean bean);
    }
}
