/*
 * Lists the members of one chat group so the user can pick a member and open a search of that
 * member's messages, with a box that filters the list by name. The IS_SYSTEM_GROUP argument
 * chooses one of two modes. In the personal mode all members load at once and are grouped by the
 * first pinyin letter of the name on a background thread. They then show as a flat list of header
 * and member rows, with a side index bar. In the system mode users arrive in pages from
 * searchSystemGroup and are appended to one shared list that the second adapter shows and that
 * bottom load-more extends. The text watcher switches each adapter between the full list and a
 * newly filtered copy, and the query callbacks write into the adapters that initRV builds during
 * initData.
 */
package com.ixlaren.memobile.fragment.search;

import space.sye.z.library.listener.OnLoadMoreListener;
import space.sye.z.library.manager.RecyclerMode;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.request.SearchSystemGroupRequest;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.base.BaseRecyclerViewHolder;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.fragment.address.group.GroupModel;
import com.ixlaren.memobile.fragment.search.view.VerticalIndexBar;
import com.ixlaren.memobile.image.AvatarView;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.IdUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.pinyin.PinYinUtils;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRecyclerViewManager;
import com.ixlaren.memobile.view.refreshrecyclerview.SuperRefreshRecyclerView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;

/**
 * 按群成员查找
 */
public class SearchMembersFragment extends BaseSearchFragment {
    private NavigationBar mNBarNavigation;
    private EditText mETSearch;
    private SuperRefreshRecyclerView mRVMemberList;
    private VerticalIndexBar mVIBarIndex;
    private TextView mTVHint;
    //true-system group, false-personal group
    public static final String IS_SYSTEM_GROUP = "is_enterprise_group";
    /**
     * Argument key for the group id read into mGroupId; the same "chat_id" string is written as a
     * literal when the message search is opened.
     */
    public static final String CHAT_ID = "chat_id";
    //群成员列表
    private List<MemberListBean> mMembersList;
    //共同列表
    private MembersListAdapter mAdapter;
    /**
     * Holds an empty string when the argument is absent, and is passed as is to both queries and
     * to the message search.
     */
    private String mGroupId;
    /**
     * Decides which adapter, decoration, query and filter branch is used; only the matching one of
     * mAdapter and mAdapter2 is ever created.
     */
    private boolean mIsSystemGroup;
    //搜索后的成员列表
    private List<MemberListBean> mSearchMembersList;
    //企业通讯录群成员列表
    private MembersListAdapter2 mAdapter2;
    /**
     * Stays null until the first non-empty page arrives; later pages are appended to this same
     * object, which mAdapter2 also holds, so the adapter sees them without being handed a new
     * list.
     */
    private List<User> mSystemMembersList;
    /**
     * Rebuilt on every non-empty text change and set back to null when the box is cleared.
     */
    private List<User> mSearchSystemMembersList;

    /**
     * No presenter is used; all loading is done directly through GroupModel.
     */
    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_search_members);
    }

    @Override
    protected void initViews() {
        // Each view is looked up by id in the fragment_search_members layout that initRootView
        // inflates.
        mNBarNavigation = getViewById(R.id.nBar_navigation);
        mETSearch = getViewById(R.id.et_search_content);
        mRVMemberList = getViewById(R.id.rv_members_list);
        mVIBarIndex = getViewById(R.id.viBar_index);
        mTVHint = getViewById(R.id.tv_hint);
    }

    @Override
    protected void initListener() {
        // Only the left-first slot, which initNavigation fills with the back arrow, reacts; the
        // back step is skipped when no controller has been set.
        mNBarNavigation.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    case LEFT_FIRST:
                        if (mController != null) {
                            mController.onBack();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Jumps to the header row whose letter was touched. Each letter has one header in
        // mMembersList because handleMembers makes one bucket per index string, so at most one
        // scroll happens. The positions come from the full list; during a search the bar is
        // hidden, so they never point into the filtered list.
        mVIBarIndex.setOnIndexListener(new VerticalIndexBar.OnIndexListener() {
            @Override
            public void onIndex(String indexStr) {
                for (int i = 0; i < mMembersList.size(); i++) {
                    MemberListBean memberListBean = mMembersList.get(i);
                    if (memberListBean.mIsIndex && indexStr.equals(memberListBean.mIndex)) {
                        mRVMemberList.scrollTopToPosition(i);
                    }
                }
            }
        });
        mETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    if (mIsSystemGroup) {
                        // Turning load-more off stops paging from appending to the full list while
                        // a filtered copy is on screen.
                        mRVMemberList.setMode(RecyclerMode.NONE);
                        mSearchSystemMembersList = new ArrayList<>();
                        // Before the first page has arrived there is nothing to search yet.
                        if (mSystemMembersList != null) {
                            for (User user : mSystemMembersList) {
                                if (user.getName().contains(content)) {
                                    mSearchSystemMembersList.add(user);
                                }
                            }
                        }
                        // The filtered copy is a different object from mSystemMembersList, so the
                        // identity check in onLoadMore also refuses to page while it is shown.
                        mAdapter2.setCurrentMemberList(mSearchSystemMembersList);
                    } else {
                        mSearchMembersList = new ArrayList<>();
                        // Before the members have arrived there is nothing to search yet.
                        if (mMembersList != null) {
                            for (MemberListBean bean : mMembersList) {
                                // Header rows are dropped, so the search result is a flat list of
                                // members with no letter groups.
                                if (!bean.mIsIndex && bean.mMember.getName().contains(content)) {
                                    mSearchMembersList.add(bean);
                                }
                            }
                        }
                        mAdapter.setCurrentMemberList(mSearchMembersList);
                        // The bar is hidden because its letters map to header positions that the
                        // filtered list no longer has.
                        mVIBarIndex.setVisibility(View.GONE);
                    }
                } else {
                    if (mIsSystemGroup) {
                        // An empty box restores bottom load-more and points the adapter back at
                        // the full list, which makes onLoadMore's identity check pass again.
                        mRVMemberList.setMode(RecyclerMode.BOTTOM);
                        mSearchSystemMembersList.clear();
                        mSearchSystemMembersList = null;
                        mAdapter2.setCurrentMemberList(mSystemMembersList);
                    } else {
                        mSearchMembersList.clear();
                        mSearchMembersList = null;
                        // The adapter gets the full list with its headers back, and the index bar
                        // becomes valid again.
                        mAdapter.setCurrentMemberList(mMembersList);
                        mVIBarIndex.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A missing flag means a personal group, and a missing id becomes an empty string.
        mIsSystemGroup = getArguments().getBoolean(SearchMembersFragment.IS_SYSTEM_GROUP, false);
        mGroupId = getArguments().getString(SearchMembersFragment.CHAT_ID, "");
        if (TextUtils.isEmpty(mGroupId)) {

        }
        // This hint stays until data is shown, and the failure callbacks change its text only
        // while it is still visible.
        mTVHint.setText("请稍后…");
        initNavigation();
        initVIBar();
        // initRV reads mIsSystemGroup, so the argument must be read above before the recycler is
        // built.
        initRV();
    }

    @Override
    protected void initAfterAnimation() {
        // Loading starts only here. System groups begin at offset 0, and later pages are requested
        // from onLoadMore.
        if (!mIsSystemGroup) {
            queryMember();
        } else {
            queryMember2(0);
        }
    }

    /**
     * Fetches the whole group in one call. An empty or null member list leaves mMembersList empty
     * and the hint unchanged, because only handleMembers hides it.
     */
    private void queryMember() {
        GroupModel model = new GroupModel();
        model.queryGroup(mGroupId, new ActionListener<Group>() {
            @Override
            public void onResponse(Group group) {
                // A new list is created on every response before handleMembers fills it on the io
                // thread.
                mMembersList = new ArrayList<>();
                List<Group.GroupMember> members = group.getMembers();
                if (members != null && !members.isEmpty()) {
                    handleMembers(members);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Once data has hidden the hint, a failure no longer shows anything.
                if (mTVHint.getVisibility() == View.VISIBLE) {
                    mTVHint.setText("群成员加载失败");
                }
            }
        }, null);
    }

    /**
     * start is the number of users already loaded, so pages follow each other. If the first two
     * pages held 20 users each, the list size is 40 and the next request uses start 40.
     */
    private void queryMember2(int start) {
        SearchSystemGroupRequest request = new SearchSystemGroupRequest();
        request.setGroupId(mGroupId);
        request.setStart(start);
        GroupModel model = new GroupModel();
        model.searchSystemGroup(request, new ActionListener<List<User>>() {
            @Override
            public void onResponse(List<User> memberList) {
                // Ends the load-more indicator for both a success and an empty page.
                mRVMemberList.onRefreshCompleted();
                if (mTVHint.getVisibility() != View.GONE) {
                    mTVHint.setVisibility(View.GONE);
                }
                // An empty page means the end of the list: the user gets a toast and the list is
                // left as it is.
                if (!memberList.isEmpty()) {
                    if (mSystemMembersList == null) {
                        // The first page itself becomes the shared list given to the adapter.
                        // Later pages are added to the same object, so field and adapter keep one
                        // reference.
                        mSystemMembersList = memberList;
                        mAdapter2.setCurrentMemberList(mSystemMembersList);
                    } else {
                        mSystemMembersList.addAll(memberList);
                    }
                    mAdapter2.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort("没有更多的群成员了");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (mTVHint.getVisibility() == View.VISIBLE) {
                    mTVHint.setText("群成员加载失败");
                }
            }
        }, null);
    }

    /**
     * Personal groups get a plain recycler with no load-more. System groups are wired through
     * MEMRecyclerViewManager with bottom load-more and the always-drawn divider decoration.
     */
    private void initRV() {
        if (!mIsSystemGroup) {
            mRVMemberList.setLayoutManager(new LinearLayoutManager(null));
            mRVMemberList.setMode(RecyclerMode.NONE);
            mRVMemberList.addItemDecoration(new MembersListDecoration());

            mAdapter = new MembersListAdapter();
            mRVMemberList.setAdapter(mAdapter);
        } else {
            mAdapter2 = new MembersListAdapter2();
            MEMRecyclerViewManager.with(mAdapter2, new LinearLayoutManager(null))
                    .setMode(RecyclerMode.BOTTOM)
                    .addItemDecoration(new MembersListDecoration2())
                    .setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Pages only when the adapter shows the unfiltered list. Before the
                            // first page both references are null and they compare equal, so the
                            // request uses offset 0.
                            List<User> currentSystemMemberList = mAdapter2.getCurrentSystemMemberList();
                            if (currentSystemMemberList == mSystemMembersList) {
                                queryMember2(mSystemMembersList == null ? 0 : mSystemMembersList.size());
                            }
                        }
                    })
                    .into(mRVMemberList, getContext());
        }
    }

    private void initVIBar() {
        //颜值校准
        int textPadding = DensityUtil.dip2pxInt(getContext(), 1.6f);
        mVIBarIndex.setTextPadding(textPadding);
        int maxTextSize = DensityUtil.sp2pxInt(getContext(), 14);
        mVIBarIndex.setMaxTextSize(maxTextSize);
    }

    private void initNavigation() {
        // The left arrow built here is the LEFT_FIRST slot handled in initListener.
        TopBarBuilder.buildCenterTextTitle(mNBarNavigation, getContext(), "按群成员查找");
        TopBarBuilder.buildLeftArrowText(mNBarNavigation, getContext(), "返回");
    }

    @Override
    protected void lazyInitData() {

    }

    /**
     * Groups the members into buckets by index string, sorts the buckets, then flattens them into
     * mMembersList as one header row followed by that bucket's members. Suppose three members get
     * the indices W, L, W in that order. The buckets are W[first, third] and L[second]. After
     * sorting they are L, W, and the rows become L header, second, W header, first, third.
     */
    private void handleMembers(final List<Group.GroupMember> members) {
        Observable.fromCallable(new Callable<List<ClassifyBean>>() {
            @Override
            public List<ClassifyBean> call() throws Exception {
                List<ClassifyBean> classifyList = new ArrayList<>();
                for (Group.GroupMember member : members) {
                    String name = member.getName();
                    String index = PinYinUtils.getFirstCharPinYinOfWord(name);
                    boolean added = false;
                    // A linear search over the buckets keeps members in arrival order inside each
                    // bucket.
                    for (ClassifyBean classifyBean : classifyList) {
                        if (classifyBean.mIndex.equals(index)) {
                            classifyBean.mMembers.add(member);
                            added = true;
                            break;
                        }
                    }
                    if (!added) {
                        List<Group.GroupMember> membersList = new ArrayList<>();
                        membersList.add(member);
                        ClassifyBean classifyBean = new ClassifyBean(index, membersList);
                        classifyList.add(classifyBean);
                    }
                }

                // Compares only the first character of each index, so each index must be
                // non-empty. Collections.sort is stable, so two different indices that share a
                // first character keep the order they were first seen in.
                Collections.sort(classifyList, new Comparator<ClassifyBean>() {
                    @Override
                    public int compare(ClassifyBean lhs, ClassifyBean rhs) {
                        int result = 0;
                        char lIndex = lhs.mIndex.charAt(0);
                        char rIndex = rhs.mIndex.charAt(0);
                        if (lIndex < rIndex) {
                            result = -1;
                        } else if (lIndex > rIndex) {
                            result = 1;
                        }
                        return result;
                    }
                });

                for (ClassifyBean classifyBean : classifyList) {
                    String index = classifyBean.mIndex;
                    // A header row carries only the letter, and a member row carries only the
                    // member.
                    mMembersList.add(new MemberListBean(true, index, null));
                    List<Group.GroupMember> classifyMembers = classifyBean.mMembers;
                    for (Group.GroupMember member : classifyMembers) {
                        mMembersList.add(new MemberListBean(false, null, member));
                    }
                }
                return classifyList;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ClassifyBean>>() {
                    @Override
                    public void call(List<ClassifyBean> result) {
                        // This runs on the main thread, where the hint is hidden, the filled list
                        // is shown and the index bar is rebuilt with the letters in sorted order.
                        if (mTVHint.getVisibility() != View.GONE) {
                            mTVHint.setVisibility(View.GONE);
                        }
                        mAdapter.setCurrentMemberList(mMembersList);
                        mVIBarIndex.removeAllIndex();
                        for (ClassifyBean classifyBean : result) {
                            mVIBarIndex.addIndex(classifyBean.mIndex);
                        }
                        // The index bar is told to lay out again after its letters are replaced.
                        mVIBarIndex.requestLayoutChildView();
                    }
                });
    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void updateByChatId(String chatId) {

    }

    /**
     * Opens the message search for one member of this group, passing the group id, user id and
     * name under the keys chat_id, user_id and user_name. Nothing happens when no controller is
     * set.
     */
    private void showMemberMessage(String userId, String userName) {
        if (mController != null) {
            SearchMemberMessagesFragment messagesFragment = new SearchMemberMessagesFragment();
            messagesFragment.setFragmentController(mController);
            Bundle bundle = new Bundle();
            bundle.putString("chat_id", mGroupId);
            bundle.putString("user_id", userId);
            bundle.putString("user_name", userName);
            mController.onShowFragment(messagesFragment, bundle);
        }
    }

    /**
     * Shows the personal-group rows using two view types: 0 is a plain TextView header and 1 is a
     * MemberItemView. MembersListDecoration tells them apart by checking whether a row is a
     * TextView. MemberItemView calls addView, so it is a view group and never a TextView.
     */
    private class MembersListAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
        private List<MemberListBean> mCurrentMemberList;
        /**
         * Light grey background for the header rows.
         */
        private int mIndexBGColor = Color.parseColor("#FFEDEDED");
        private int mIndexPaddingY;
        private int mIndexPaddingX;

        /**
         * Header text is inset 3dp vertically and 25dp horizontally.
         */
        public MembersListAdapter() {
            mIndexPaddingY = DensityUtil.dip2pxInt(getContext(), 3f);
            mIndexPaddingX = DensityUtil.dip2pxInt(getContext(), 25f);
        }

        @Override
        public int getItemViewType(int position) {
            return mCurrentMemberList.get(position).mIsIndex ? 0 : 1;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // view stays null only for a type other than 0 or 1, which getItemViewType never
            // returns.
            View view = null;
            switch (viewType) {
                case 0:
                    TextView tvIndex = new TextView(getContext());
                    tvIndex.setPadding(mIndexPaddingX, mIndexPaddingY, mIndexPaddingX, mIndexPaddingY);
                    tvIndex.setBackgroundColor(mIndexBGColor);
                    tvIndex.setTextColor(Color.BLACK);
                    tvIndex.setTextSize(15);
                    view = tvIndex;
                    break;
                case 1:
                    MemberItemView itemView = new MemberItemView(getContext());
                    view = itemView;
                    break;
            }
            if (view != null) {
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
            }
            return new BaseRecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            final MemberListBean bean = mCurrentMemberList.get(position);
            if (bean.mIsIndex) {
                TextView tvIndex = (TextView) holder.getItemView();
                tvIndex.setText(bean.mIndex);
            } else {
                final Group.GroupMember mMember = bean.mMember;
                MemberItemView itemView = (MemberItemView) holder.getItemView();
                itemView.mName.setText(mMember.getName());
                ImageManager.get().loadHeadImg(itemView.mImage, mMember.getUserId(),
                        mMember.getName(), ChatType.USER.getCode());
                // The listener is set again on each bind because holders are recycled and must
                // open the member now bound to them.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMemberMessage(bean.mMember.getUserId(), bean.mMember.getName());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Before setCurrentMemberList is first called there is no list, so the recycler shows
            // zero rows.
            return mCurrentMemberList == null ? 0 : mCurrentMemberList.size();
        }

        /**
         * Used by MembersListDecoration to look at the row after the one being measured.
         */
        private MemberListBean getItem(int position) {
            return mCurrentMemberList.get(position);
        }

        /**
         * Keeps the given list by reference and refreshes every row.
         */
        private void setCurrentMemberList(List<MemberListBean> currentMemberList) {
            mCurrentMemberList = currentMemberList;
            notifyDataSetChanged();
        }
    }

    /**
     * A member row built in code with a 40dp avatar on the left and a one-line name to its right,
     * shared by both adapters.
     */
    private class MemberItemView extends BaseItemView {
        private AvatarView mImage;
        private TextView mName;

        public MemberItemView(Context context) {
            super(context);
            initView(context);
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }

        private void initView(Context context) {
            // 10dp of padding on every side.
            int padding = DensityUtil.dip2pxInt(context, 10f);
            setPadding(padding, padding, padding, padding);
            // RippleDrawable exists only from Lollipop on, so older devices keep the default
            // background. The gray ColorDrawable is the ripple mask.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorStateList stateList = getResources().getColorStateList(R.color.selector_search_item_click_bg);
                if (stateList != null) {
                    RippleDrawable drawable = new RippleDrawable(stateList, null,
                            new ColorDrawable(Color.GRAY));
                    setBackgroundDrawable(drawable);
                }
            }

            int imageSide = DensityUtil.dip2pxInt(context, 40f);
            mImage = new AvatarView(context);
            // A generated id is needed so that the name's RIGHT_OF rule can refer to the avatar.
            mImage.setId(IdUtil.generateOnlyId());
            RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(imageSide, imageSide);
            paramsImage.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(mImage, paramsImage);

            mName = new TextView(context);
            mName.setTextSize(17f);
            // Long names stay on one line and are cut with an ellipsis at the end.
            mName.setSingleLine();
            mName.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams paramsName = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsName.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsName.addRule(RelativeLayout.RIGHT_OF, mImage.getId());
            // An 8dp gap separates the name from the avatar.
            paramsName.leftMargin = DensityUtil.dip2pxInt(context, 8f);
            addView(mName, paramsName);
        }
    }

    /**
     * Shows system-group users with a single row type and no headers. Its list is either the
     * shared paged list or a filtered copy.
     */
    private class MembersListAdapter2 extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
        private List<User> mCurrentSystemMemberList;

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MemberItemView itemView = new MemberItemView(getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
            return new BaseRecyclerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            final User user = mCurrentSystemMemberList.get(position);
            MemberItemView itemView = (MemberItemView) holder.getItemView();
            itemView.mName.setText(user.getName());
            ImageManager.get().loadHeadImg(itemView.mImage, user.getUserId(), user.getName(), ChatType.USER.getCode());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMemberMessage(user.getUserId(), user.getName());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCurrentSystemMemberList == null ? 0 : mCurrentSystemMemberList.size();
        }

        /**
         * Keeps the given list by reference; queryMember2 depends on this when it appends pages to
         * the shared list and calls notifyDataSetChanged.
         */
        private void setCurrentMemberList(List<User> currentSystemMemberList) {
            mCurrentSystemMemberList = currentSystemMemberList;
            notifyDataSetChanged();
        }

        /**
         * Returns the held reference so that onLoadMore can compare it with mSystemMembersList by
         * identity.
         */
        private List<User> getCurrentSystemMemberList() {
            return mCurrentSystemMemberList;
        }
    }

    /**
     * One bucket per distinct index string, built and sorted in handleMembers and then flattened
     * into rows.
     */
    private class ClassifyBean {
        private String mIndex;
        //群成员排列方式
        private List<Group.GroupMember> mMembers;

        private ClassifyBean(String index, List<Group.GroupMember> members) {
            mIndex = index;
            mMembers = members;
        }
    }

    /**
     * Is either a header, with mIsIndex true, a letter and a null member, or a member row, with
     * mIsIndex false, a null letter and the member.
     */
    private class MemberListBean {
        private boolean mIsIndex;
        private String mIndex;
        private Group.GroupMember mMember;

        private MemberListBean(boolean isIndex, String index, Group.GroupMember member) {
            mIsIndex = isIndex;
            mIndex = index;
            mMember = member;
        }
    }

    /**
     * Draws a divider under a member row only when the next row is also a member, and under the
     * last row when it is a member. getItemOffsets stores this decision in each row's view tag and
     * onDraw reads it back, so a row must be measured before it is drawn.
     */
    private class MembersListDecoration extends RecyclerView.ItemDecoration {
        private Paint mPaint;

        private MembersListDecoration() {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(ResourcesUtil.getResourcesColor(getContext(), R.color.colorLightGray));
            int strokeWidth = DensityUtil.dip2pxInt(getContext(), 0.2f);
            // 0.2dp can round down to 0 px, so the width is kept at 1 px or more and the line
            // stays visible.
            mPaint.setStrokeWidth(strokeWidth > 1 ? strokeWidth : 1);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // Header rows are TextViews and never get a line.
                if (!(child instanceof TextView)) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int top = child.getBottom() + params.bottomMargin;
                    // Every row gets a Boolean tag in getItemOffsets, so this unboxing expects
                    // that method to have run for the row first.
                    boolean draw = (boolean) child.getTag();
                    if (draw) {
                        c.drawLine(left, top, right, top, mPaint);
                    }
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With rows L header, second, W header, first, third: the second row is followed by a
            // header, so it gets tag false and no space. The first row is followed by a member, so
            // it gets a stroke-wide bottom offset and tag true. The third row is last, so it gets
            // tag true but no extra space.
            int position = parent.getChildAdapterPosition(view);
            int nextPosition = position + 1;
            if (nextPosition <= mAdapter.getItemCount() - 1) {
                MemberListBean item = mAdapter.getItem(nextPosition);
                if (!item.mIsIndex) {
                    if (view instanceof MemberItemView) {
                        outRect.set(0, 0, 0, (int) mPaint.getStrokeWidth());
                        view.setTag(true);
                    } else {
                        view.setTag(false);
                    }
                } else {
                    view.setTag(false);
                }
            } else {
                if (view instanceof MemberItemView) {
                    view.setTag(true);
                } else {
                    view.setTag(false);
                }
            }
        }
    }

    /**
     * Draws a line under every non-TextView row of the system list. Unlike the personal
     * decoration, the stroke width is not clamped, so the bottom offset is whatever dip2pxInt
     * returns for 0.2dp.
     */
    private class MembersListDecoration2 extends RecyclerView.ItemDecoration {
        private Paint mPaint;

        private MembersListDecoration2() {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(ResourcesUtil.getResourcesColor(getContext(), R.color.colorLightGray));
            mPaint.setStrokeWidth(DensityUtil.dip2pxInt(getContext(), 0.2f));
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (!(child instanceof TextView)) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int top = child.getBottom() + params.bottomMargin;
                    c.drawLine(left, top, right, top, mPaint);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every row reserves room for the line below it, with no check on the next row,
            // because this list has no headers.
            outRect.bottom = (int) mPaint.getStrokeWidth();
        }
    }
}
