/*
 * Search screen: text typed in the header drives the presenter's queryUser, and the presenter
 * calls back updateListView, showSearchFail or a toast. Results are drawn by a sticky-header
 * adapter, one header per Section. Arguments choose the presenter (OA mail or default) and whether
 * a tapped row opens the person's profile or goes through the presenter's startChatting. Touching
 * the list closes the keyboard, and sections over 50 rows are trimmed with a hint section added.
 */
package com.ixlaren.memobile.fragment.address.search;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.base.interfaces.IFragmentBackHandler;
import com.ixlaren.memobile.fragment.personinformation.PersonInformationFragment;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.AddressItemImgEnum;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.item.SectionView;
import com.ixlaren.memobile.view.item.bean.AddressHeadImgeSettings;
import com.ixlaren.memobile.view.searchview.CommonSearchView2;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchFragment extends TouchNotPassFragment<ISearchPresenter> implements IFragmentBackHandler, ISearchView {

    /**
     * Argument key; when true, tapping a row opens PersonInformationFragment instead of chatting.
     */
    public static final String SHOW_PERSONAL_INFORMATION = "show_personal_information";
    /**
     * Argument key choosing OAMailSearchPresenter; it is also forwarded to the profile screen.
     */
    public static final String  USE_OA_BUSINESS_INTERFACE ="use_oa_business_interface";
    /**
     * Bundle key for the RecentContactsBean returned by startChatting.
     */
    public  static final  String RECENT_CONTACTS_BEAN_KEY="recent_contacts_bean_key";
    /**
     * Activity result code set together with that bundle.
     */
    public static final int  LAUNCH_CHAT_RESPOND_CODE =1001;
    private SearchAdapter mAdapter;
    private boolean mShowPersonalInformation;
    CommonSearchView2 mSearchView;
    /**
     * Read in initRootView; isContainStatusBar can change it before or after the view exists.
     */
    private boolean mIsContainStatusBar = true;
    private boolean mUseOABusinessInterface ;

    @Override
    protected ISearchPresenter initPresenter() {
        // Needs arguments to be set; a missing key means the default SearchPresenter.
        mUseOABusinessInterface= getArguments().getBoolean(USE_OA_BUSINESS_INTERFACE, false);
        if(mUseOABusinessInterface){
            return new OAMailSearchPresenter(this);
        }else{
            return new SearchPresenter(this);
        }
    }

    @Override
    protected View initRootView() {
        mSearchView = new CommonSearchView2(getActivity());
        if(mIsContainStatusBar){
            mSearchView.setFitsSystemWindows(true);
        }
        return mSearchView;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initData() {
        final EditText searchEditText = mSearchView.getSearchHeadView().getSearchEditText();

        // 获取焦点，弹出键盘
        searchEditText.requestFocus();
        // Opened right after focus so the user can type at once.
        KeyBoardUtils.openKeybord(getActivity(), searchEditText);

        // 点击返回时，退出搜索页并关闭键盘
        mSearchView.getSearchHeadView().getBackLayout().setOnClickListener(v -> {
            // Pops the fragment first, then closes the keyboard.
            mDelegate.popBackStack();
            KeyBoardUtils.closeKeybord(getActivity());
        });

        // 监听搜索框内容的改变
        mSearchView.getSearchHeadView().setOnTextChangerListener(str -> {
            // Empty text skips the presenter: the list is cleared locally and the notice layout is
            // shown last.
            if (StringUtils.isNotEmpty(str)) {
                // 显示加载中布局
                mSearchView.getSearchContentView().setLoadingLayoutVisibility();
                getIPresenter().queryUser(str);
            } else {
                // 刷新数据
                updateListView(null);
                // 显示提示布局
                mSearchView.getSearchContentView().setNoticeLayoutVisible(true);
            }
        });

        RecyclerView recyclerView = mSearchView.getSearchContentView().getRecyclerView();

        final Window window = getActivity().getWindow();

        // recyclerView的触摸事件监听
        recyclerView.setOnTouchListener((v, event) -> {
            // Only down and move close the keyboard, and only while the search box has focus.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // 按下或滑动时关闭键盘
                    View localView = window.getCurrentFocus();
                    if (localView != null && localView == searchEditText) {
                        // 如果当前有焦点，关闭键盘
                        searchEditText.clearFocus();
                        KeyBoardUtils.closeKeybord(getContext(), searchEditText);
                    }
                    break;
            }
            // Returning false leaves the touch unconsumed, so the list still scrolls and takes
            // clicks.
            return false;
        });

        // 设置Adapter
        mAdapter = new SearchAdapter();
        recyclerView.setAdapter(mAdapter);

        // Read here but checked by the adapter's listener at click time.
        mShowPersonalInformation = getArguments().getBoolean(SHOW_PERSONAL_INFORMATION, false);
    }

    @Override
    protected void lazyInitData() {
    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the back press counts as handled after popping.
        KeyBoardUtils.closeKeybord(getActivity());
        mDelegate.popBackStack();
        return true;
    }

    @Override
    public void updateListView(ArrayList<Section> addressItemBean) {
        // Null and empty both show the no-result layout with no reason text.
        if (addressItemBean == null || addressItemBean.isEmpty()) {
            mSearchView.getSearchContentView().setNoResultLayoutVisibility(null);
        } else {
            mSearchView.getSearchContentView().setRecycleViewVisibility();
        }

        // Must run before the adapter gets the list, since it trims sections and may add one.
        handleMoreItem(addressItemBean);


        mAdapter.updateSearchResult(addressItemBean);
    }

    /**
     * Changes the given list in place: each section keeps its first 50 rows, and if any had more,
     * a MODE_MORE hint section is added. Example: sections of 51 and 10 rows become 50 and 10 plus
     * the hint, three sections in all. Each section's data list must be non-null.
     */
    private void handleMoreItem(ArrayList<Section> addressItemBean) {
        boolean isMoreResult = false;
        if(null!=addressItemBean){
            for(Section iAddressItemBean :addressItemBean){
                List<AddressItemBean> dataList =iAddressItemBean.getDataMaps();
                boolean  moreFlag = dataList.size()>50;
                while(dataList.size() >50){
                    dataList.remove(dataList.size()-1);
                }
                isMoreResult |=moreFlag;
            }
        }
        if(isMoreResult){
            Section showMoreSection = new Section(null);
            showMoreSection.setName("请您输入更多关键字来提高搜索精确度");
            showMoreSection.setMode(Section.MODE_MORE);
            addressItemBean.add(showMoreSection);
        }

    }

    @Override
    public void showSearchFail(String failReason) {
        // The reason text goes into the no-result layout in place of the list.
        mSearchView.getSearchContentView().setNoResultLayoutVisibility(failReason);
    }

    /**
     * 点击条目，打开用户的个人信息界面
     *
     * @param addressItemBean
     */
    @Override
    public void onItemPersonClick(AddressItemBean addressItemBean) {
        // Passes the user id and the OA flag so the profile screen uses the same backend choice.
        Bundle bundle = new Bundle();
        bundle.putString("userId", addressItemBean.getId());
        bundle.putBoolean(USE_OA_BUSINESS_INTERFACE, mUseOABusinessInterface);
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(new PersonInformationFragment())
                .bundle(bundle).start(getActivity());
    }

    @Override
    public void startChatting(RecentContactsBean itemBean) {
        // Puts the chosen contact in the result and finishes the activity, so the launcher
        // receives code 1001 with the bean.
        Bundle bundle = new Bundle();
        bundle.putSerializable(RECENT_CONTACTS_BEAN_KEY,itemBean);
        mDelegate.setActivityResult(LAUNCH_CHAT_RESPOND_CODE,bundle);
        mDelegate.finishActivity();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showToast(@StringRes int resString) {
        ToastUtils.showShort(getString(resString));
    }

    /**
     * Draws each Section as a SectionView header followed by ContentItemView rows.
     */
    private class SearchAdapter extends StickyHeaderGridAdapter {

        // 搜索结果数据源
        private ArrayList<Section> mSearchResult;
        private int mHeadRadius;

        /**
         * 条目的点击监听
         */
        private IItemView.onItemClick mListener = new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean addressItemBean) {
                if (!mShowPersonalInformation) {
                    // 去聊天
                    getIPresenter().startChatting(addressItemBean);
                } else {
                    onItemPersonClick(addressItemBean);
                }
            }
        };

        public SearchAdapter() {
            // Avatar radius of 45dp converted to pixels once for all rows.
            mHeadRadius = DensityUtil.dip2pxInt(getContext(), 45);
        }

        @Override
        public int getSectionCount() {
            // Zero sections until the first update, so the list can be bound before any search.
            return mSearchResult == null ? 0 : mSearchResult.size();
        }

        @Override
        public int getSectionItemCount(int section) {
            // A section with null data counts as zero rows.
            List<AddressItemBean> itemBeans = mSearchResult.get(section).getDataMaps();
            return itemBeans == null ? 0 : itemBeans.size();
        }

        @Override
        public StickyHeaderGridAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
            return new StickyHeaderGridAdapter.HeaderViewHolder(new SectionView(getContext()));
        }

        @Override
        public StickyHeaderGridAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
            return new StickyHeaderGridAdapter.ItemViewHolder(new ContentItemView(getContext()));
        }

        @Override
        public void onBindHeaderViewHolder(StickyHeaderGridAdapter.HeaderViewHolder viewholder, int section) {
            Section section1 = mSearchResult.get(section);
            SectionView view = (SectionView) viewholder.itemView;
            view.initData(section1);
        }

        @Override
        public void onBindItemViewHolder(StickyHeaderGridAdapter.ItemViewHolder viewholder, int section, int position) {
            AddressItemBean addressItemBean = mSearchResult.get(section).getDataMaps().get(position);
            // Listener and head-image settings are set again on every bind, because recycled views
            // show different beans.
            addressItemBean.setOnItemListener(mListener);

            AddressHeadImgeSettings settings = new AddressHeadImgeSettings();
            settings.setHeadImgUserId(addressItemBean.getId());
            settings.setHeadImgUserName(addressItemBean.getTitle());
            settings.setHeadImgRadius(mHeadRadius);

            // Only USER and GROUP codes set an image type; other select types leave it unset.
            String type =addressItemBean.getSelectType();
            AddressItemImgEnum addressItemImgEnum = null;
            if(ChatType.USER.getCode().equals(type)){
                addressItemImgEnum=AddressItemImgEnum.USER;
            }else if(ChatType.GROUP.getCode().equals(type)){
                addressItemImgEnum=AddressItemImgEnum.GROUP;
            }
            if(null!=addressItemImgEnum){
                settings.setHeadImgType(addressItemImgEnum.toString());
            }
            addressItemBean.setHeadImgeSettings(settings);

            ContentItemView view = (ContentItemView) viewholder.itemView;
            view.initData(addressItemBean);
        }

        /**
         *  更新搜索结果
         * @param searchResult
         */
        private void updateSearchResult(ArrayList<Section> searchResult) {
            // Keeps the caller's list itself, so later changes to that list show after the next
            // notify.
            mSearchResult = searchResult;
            notifyAllSectionsDataSetChanged();
        }
    }

    /**
     * Before the root view exists, only the flag is stored for initRootView; afterwards it is
     * applied to the view directly.
     */
    public void  isContainStatusBar(boolean isContain){
        mIsContainStatusBar =  isContain;
        ViewGroup view = (ViewGroup)getRootView();
        if(null!=view){
            view.setFitsSystemWindows(mIsContainStatusBar);
        }
    }
}
