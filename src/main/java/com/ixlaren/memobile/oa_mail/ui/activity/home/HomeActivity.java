/*
 * Drives the mail home screen as the view side of a presenter contract. It builds the navigation
 * bar, the pull-to-refresh mail list and the folder popup, and forwards taps, long presses,
 * refreshes and dialog events to the presenter, which calls back through the update, obtain and
 * show methods. mIsObtainMailList is set when a refresh or load-more starts and cleared in
 * loadMailListFinish, and long presses are ignored while it is set. Multi-select mode, tracked by
 * mIsSelectBarShow, swaps the navigation bar for animated select bars, disables refresh and load
 * more, and makes item taps toggle selection instead of opening mail.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.activity.home.adapter.HomeMailListAdapter;
import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homefolderlistbean.HomeFolderListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homemaillistbean.HomeMailListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.home.holder.homemaillistholder.HomeMailListBaseHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.home.widget.HomeFolderListView;
import com.ixlaren.memobile.oa_mail.ui.activity.home.widget.HomeTopBarTitleView;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.EmptyRecyclerView;
import com.ixlaren.memobile.oa_mail.ui.base.OAMailBaseActivity;
import com.ixlaren.memobile.oa_mail.ui.widget.OAMailEmptyView;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBar;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBarBuilder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.UIUtil;
import com.ixlaren.memobile.view.refreshrecyclerview.DefaultDecoration;
import com.ixlaren.memobile.view.specialrecyclerview.SpecialRecyclerView;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.taltetec.dialogbuilder.DialogBuilders;
import com.taltetec.dialogbuilder.LoadingDialogBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.List;

public class HomeActivity extends OAMailBaseActivity<HomeContract.IHomePresenter>
        implements HomeContract.IHomeView {
    /**
     * Used both as the pool cap for view type -1 and as the bound of the loop that pre-creates
     * holders of that type.
     */
    private static final int MAIL_LIST_ITEM_CACHE = 12;

    @BindView(R.id.ntb_title)
    NavigationTopBar mNTBTitle;

    @BindView(R.id.rv_mail_list)
    EmptyRecyclerView mRVMailList;
    private HomeTopBarTitleView mTBTitleView;
    private HomeFolderListView mFolderListView;
    @BindView(R.id.ll_select_top_bar)
    LinearLayout mLLSelectTopBar;
    @BindView(R.id.ll_select_bottom_bar)
    LinearLayout mLLSelectBottomBar;
    @BindView(R.id.oamev_mail_list_empty)
    OAMailEmptyView mOAMEVMailListEmpty;
    @BindView(R.id.fl_content_area)
    FrameLayout mFLContentArea;
    @BindView(R.id.srl_mail_list_parent)
    SmartRefreshLayout mSRLMailListParent;
    @BindView(R.id.tv_all_select)
    TextView mTVAllSelect;
    @BindView(R.id.tv_delete)
    TextView mTVDelete;
    @BindView(R.id.tv_select_count)
    TextView mTVSelectCount;
    @BindView(R.id.iv_exit_select)
    ImageView mIVExitSelect;
    private HomeMailListAdapter mMailListAdapter;
    private SpecialRecyclerView.OnItemListener mMailListItemListener;
    private View.OnClickListener mBackClickListener;
    private View.OnClickListener mEditMailClickListener;
    private View.OnClickListener mSearchClickListener;
    /**
     * Current select-mode state; the select-bar animation methods compare against it, so it must
     * change only after they run.
     */
    private boolean mIsSelectBarShow;
    /**
     * True from the start of a refresh or load-more until loadMailListFinish, and used to reject
     * long presses meanwhile.
     */
    private boolean mIsObtainMailList;
    /**
     * Created lazily on the first show request and kept afterwards, so later requests reuse the
     * same dialog.
     */
    private Dialog mLoadingDialog;

    @Override
    protected HomeContract.IHomePresenter initPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_oa_mail_home);
    }

    @Override
    protected void initViews() {
        mTBTitleView = new HomeTopBarTitleView(this);
        mFolderListView = new HomeFolderListView(this);
    }

    @Override
    protected void initListener() {
        // The bars' heights are only known after layout, so the offscreen offsets are applied just
        // before the first draw.
        getRootView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the offsets are applied once and not reset on every later
                // frame.
                getRootView().getViewTreeObserver().removeOnPreDrawListener(this);
                // Pushes the bottom bar down by its own height and the top bar up by its own
                // height, hiding both until select mode shows them.
                mLLSelectBottomBar.setTranslationY(mLLSelectBottomBar.getHeight());
                mLLSelectTopBar.setTranslationY(-mLLSelectTopBar.getHeight());
                return true;
            }
        });

        // The button's selected state decides the direction: a selected button clears all, an
        // unselected one selects all.
        mTVAllSelect.setOnClickListener(v -> changeAllMailSelected(!mTVAllSelect.isSelected()));
        mIVExitSelect.setOnClickListener(v -> showSelectUI(false));

        mSRLMailListParent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Set before calling the presenter so a long press during the load is already
                // blocked.
                mIsObtainMailList = true;
                getIPresenter().onRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mIsObtainMailList = true;
                getIPresenter().onLoadMore();
            }
        });
        mTBTitleView.setOnClickListener(v -> getIPresenter().onTitleViewClick());
        mTVDelete.setOnClickListener(v -> getIPresenter().onDeleteClick());
        mBackClickListener = v -> getIPresenter().onBackClick();
        mEditMailClickListener = v -> getIPresenter().onEditMailClick();
        mSearchClickListener = v -> getIPresenter().onSearchClick();

        mMailListItemListener = new SpecialRecyclerView.OnItemListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // In select mode a tap toggles the item instead of opening it; the count label is
                // refreshed even when no bean is found at the position.
                if (mMailListAdapter.isShowSelect()) {
                    // 如点击位置是有效的话就更新选择状态
                    int position = holder.getAdapterPosition();
                    HomeMailListBaseBean bean = mMailListAdapter.getMailListItem(position);
                    if (bean != null) {
                        mMailListAdapter.changeItemSelected(position);
                    }
                    changeMailSelectCount(mMailListAdapter.getSelectedMailCount());
                } else {
                    getIPresenter().onMailListItemClick(holder);
                }
            }

            @Override
            public boolean onItemLongClick(RecyclerView.ViewHolder holder) {
                // 如果是多选模式或正在获取邮件列表则长按无效
                boolean handled = false;
                // Long presses are only handled outside select mode and while no list load is
                // running; returning false leaves the event unconsumed.
                if (!mMailListAdapter.isShowSelect()
                        && !mIsObtainMailList) {
                    getIPresenter().onMailListItemLongClick(holder);
                    handled = true;
                }
                return handled;
            }
        };

        mFolderListView.setItemClickListener(new SpecialRecyclerView.OnItemListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // The popup is dismissed before the presenter handles the chosen folder.
                mFolderListView.dismissPopWindow();
                getIPresenter().onFolderListItemClick(holder);
            }

            @Override
            public boolean onItemLongClick(RecyclerView.ViewHolder holder) {
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The helpers pass the listener fields as they are at this point to the builders and the
        // list, so initListener must have assigned them first, or null listeners get wired.
        initSelectTopBar();
        initNavigationTopBar();
        initMailListComponent();
        initMailListRecyclerView();
    }

    /**
     * 初始化选择功能栏
     */
    private void initSelectTopBar() {
        // Starts select mode from a clean state: button unselected and a count of zero.
        changeAllSelectBtnSelected(false);
        changeMailSelectCount(0);
    }

    /**
     * 修改全选的文本及选中
     *
     * @param selected 是否选中
     */
    private void changeAllSelectBtnSelected(boolean selected) {
        mTVAllSelect.setText(selected ? R.string.cancel_all_selected : R.string.all_select);
        mTVAllSelect.setSelected(selected);
    }

    /**
     * 邮件选择数量
     *
     * @param mailCount 邮件数量
     */
    private void changeMailSelectCount(int mailCount) {
        mTVSelectCount.setText(getString(R.string.current_selected_mail_count, mailCount));
    }

    private void initNavigationTopBar() {
        // Left slot 1 holds the back arrow with text, capped at 30% of the bar width; right slots
        // 1 and 2 hold the write and optional search buttons.
        NavigationTopBarBuilder.create()
                .arrowText(this).width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .maxWidthRatio(0.3f).arrowScale(1.2f)
                .arrowPaddingRes(R.dimen.home_navigation_top_bar_back_arrow_padding)
                .contentSizeRes(R.dimen.home_navigation_top_bar_back_text_size)
                .contentColorRes(R.color.home_navigation_top_bar_back_text_color)
                .content(R.string.back).rippleBackground().left(1).click(mBackClickListener)
                .build(mNTBTitle);

        NavigationTopBarBuilder.create()
                .onlyImage(this).widthRatio(0.12f)
                .paddingRes(0, R.dimen.home_navigation_top_bar_image_y_padding,
                        0, R.dimen.home_navigation_top_bar_image_y_padding)
                .imageResId(R.drawable.btn_content_write)
                .rippleBackground().right(1).click(mEditMailClickListener)
                .build(mNTBTitle);
        // The search button is only added when the configuration enables it, so right slot 2 may
        // stay empty.
        if (ConfigurationManager.get().showOAMailListSearchBtn()) {
            NavigationTopBarBuilder.create()
                    .onlyImage(this).widthRatio(0.12f)
                    .paddingRes(0, R.dimen.home_navigation_top_bar_image_y_padding,
                            0, R.dimen.home_navigation_top_bar_image_y_padding)
                    .imageResId(R.drawable.nav_search)
                    .rippleBackground().right(2).click(mSearchClickListener)
                    .build(mNTBTitle);
        }

        // The title wraps its width, fills the height, is centred and is capped at 40% of the
        // bar width.
        NavigationTopBar.LayoutParams titleParams = new NavigationTopBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        titleParams.center();
        titleParams.setMaxWidthRatio(0.4f);
        mNTBTitle.addView(mTBTitleView, titleParams);
        // Turns off the bar's underline.
        mNTBTitle.setDrawUnderLine(false);
    }

    /**
     * 初始化邮件列表组件
     */
    private void initMailListComponent() {
        // 初始化刷新组件
        BallPulseFooter footer = (BallPulseFooter) mSRLMailListParent.getRefreshFooter();
        if (footer != null) {
            footer.setNormalColor(getResources().getColor(R.color.colorLightGray));
        }
    }

    /**
     * 初始化邮件列表的RecyclerView
     */
    private void initMailListRecyclerView() {
        // The adapter starts with no data; setMailList or addMailList fill it later.
        mMailListAdapter = new HomeMailListAdapter(this, null);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Holders are created and stored in the pool up front so the first screen of items does
        // not inflate each row on demand.
        viewPool.setMaxRecycledViews(-1, MAIL_LIST_ITEM_CACHE);
        for (int i = 0; i <= MAIL_LIST_ITEM_CACHE; i++) {
            HomeMailListBaseHolder viewHolder = mMailListAdapter.createViewHolder(mRVMailList, -1);
            viewPool.putRecycledView(viewHolder);
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 1.6 becomes 2.1 and
        // then 2.
        int divideThick = (int) (ResourcesUtil.getResourcesDimen(this, R.dimen.parting_line_thickness) + 0.5f);
        // With no animator, scrollMailListToPosition always scrolls at once instead of waiting for
        // animations.
        mRVMailList.setItemAnimator(null);
        mRVMailList.setLayoutManager(new LinearLayoutManager(this));
        mRVMailList.addItemDecoration(new DefaultDecoration(DefaultDecoration.Orientation.HORIZONTAL, R.color.colorLightGray
                , divideThick, false, true));
        mRVMailList.setAdapter(mMailListAdapter);
        mRVMailList.setOnItemClickListener(mMailListItemListener);
        // Caps pooled holders of view type 0 at seven, separately from the cap set for type -1.
        viewPool.setMaxRecycledViews(0, 7);
        mRVMailList.setEmptyView(mOAMEVMailListEmpty, 0);
        mRVMailList.setRecycledViewPool(viewPool);
    }

    @Override
    public void updateMailList(List<HomeMailListBaseBean> mailList) {
        // A full replacement always returns the list to the top, while addMailList appends without
        // scrolling so load-more keeps the user's place.
        mMailListAdapter.setMailList(mailList);
        scrollMailListToPosition(0);
    }

    @Override
    public void addMailList(List<HomeMailListBaseBean> mailList) {
        mMailListAdapter.addMailList(mailList);
    }

    @Override
    public void scrollMailListToPosition(int position) {
        // 这里需要判断ItemAnimator是否还在动画
        // 如在就等动画结束再去处理
        runOnUiThread(() -> {
            // ItemAnimator.isRunning(listener) calls the listener right away when idle, or once
            // running animations end, so the scroll never fights an animation.
            RecyclerView.ItemAnimator animator = mRVMailList.getItemAnimator();
            RecyclerView.ItemAnimator.ItemAnimatorFinishedListener listener = () -> mRVMailList.scrollTopToPosition(position);
            if (animator != null) {
                animator.isRunning(listener);
            } else {
                listener.onAnimationsFinished();
            }
        });
    }

    @Override
    public void updateMailItem(int position, HomeMailListBaseBean bean) {
        mMailListAdapter.setMailItem(position, bean);
    }

    @Override
    public void updateFolderList(List<HomeFolderListBaseBean> folderList) {
        mFolderListView.updateFolderList(folderList);
    }

    @Override
    public void updateMainTitle(int resId) {
        updateMainTitle(ResourcesUtil.getResourcesString(this, resId));
    }

    @Override
    public void updateMainTitle(String mainTitle) {
        mTBTitleView.setTitle(mainTitle);
    }

    @Override
    public void updateSubTitle(int resId) {
        updateSubTitle(ResourcesUtil.getResourcesString(this, resId));
    }

    @Override
    public void updateSubTitle(String subTitle) {
        mTBTitleView.setSubTitle(subTitle);
    }

    @Override
    public void showTitleOpenCloseIcon(boolean show) {
        mTBTitleView.showOpenCloseIcon(show);
    }

    @Override
    public void showFolderList() {
        int count = mFolderListView.getFolderListItemCount();
        if (count > 0) {
            // The folder popup only opens when there are folders; the title is disabled while it
            // is open to stop repeated taps, and the dismiss callback restores full window alpha
            // and re-enables it.
            mFolderListView.showAsPopWindow(mTBTitleView, () -> {
                startWindowAlphaAnimator(1.0f);
                runOnUiThread(() -> mTBTitleView.setEnabled(true));
            });
            startWindowAlphaAnimator(0.5f);
            mTBTitleView.setEnabled(false);
        }
    }

    @Override
    public void openRefresh(boolean open) {
        mSRLMailListParent.setEnableRefresh(open);
    }

    @Override
    public void showRefresh() {
        mSRLMailListParent.autoRefresh();
    }

    @Override
    public void updateEmptyTips(int resId) {
        mOAMEVMailListEmpty.setEmptyTips(resId);
    }

    @Override
    public void updateEmptyTips(String errorMsg) {
        mOAMEVMailListEmpty.setEmptyTips(errorMsg);
    }

    @Override
    public void loadMailListFinish(boolean isRefresh, int finishType) {
        // -1 fails either a refresh or a load more; 0 fails a refresh but marks load more as
        // having no more data; 1 succeeds either one; any other value leaves the layout untouched.
        switch (finishType) {
            case -1:
                if (isRefresh) {
                    mSRLMailListParent.finishRefresh(false);
                } else {
                    mSRLMailListParent.finishLoadMore(false);
                }
                break;
            case 0:
                if (isRefresh) {
                    mSRLMailListParent.finishRefresh(false);
                } else {
                    mSRLMailListParent.finishLoadMoreWithNoMoreData();
                }
                break;
            case 1:
                if (isRefresh) {
                    mSRLMailListParent.finishRefresh(true);
                } else {
                    mSRLMailListParent.finishLoadMore(true);
                }
                break;
            default:
                break;
        }
        // Cleared for every finish type, including unknown ones, so long presses are re-enabled
        // after any load result.
        mIsObtainMailList = false;
    }

    @Override
    @Nullable
    public HomeMailListBaseBean obtainGivenMailListBean(int givenType) {
        // -2 reads the last item at getItemCount() - 1 and -1 reads the first; other values, or no
        // adapter yet, return null.
        HomeMailListBaseBean bean = null;
        if (mMailListAdapter != null) {
            switch (givenType) {
                case -2:
                    bean = mMailListAdapter.getMailListItem(mMailListAdapter.getItemCount() - 1);
                    break;
                case -1:
                    bean = mMailListAdapter.getMailListItem(0);
                    break;
                default:
                    break;
            }
        }
        return bean;
    }

    @Override
    @Nullable
    public HomeFolderListBaseBean obtainGivenFolderListBean(int givenType) {
        // Same lookup as obtainGivenMailListBean but over the folder popup's list.
        HomeFolderListBaseBean bean = null;
        if (mFolderListView != null) {
            switch (givenType) {
                case -2:
                    bean = mFolderListView.getFolderListItem(mFolderListView.getFolderListItemCount() - 1);
                    break;
                case -1:
                    bean = mFolderListView.getFolderListItem(0);
                    break;
                default:
                    break;
            }
        }
        return bean;
    }

    @Override
    public void addMailListInGivenPosition(int givenPosition, HomeMailListBaseBean bean) {
        // -2 appends at index getItemCount() and -1 inserts at index 0; any other value adds
        // nothing.
        switch (givenPosition) {
            case -2:
                mMailListAdapter.addMail(mMailListAdapter.getItemCount(), bean);
                break;
            case -1:
                mMailListAdapter.addMail(0, bean);
                break;
            default:
                break;
        }
    }

    @Override
    public void scrollMailListToGivenPosition(int givenPosition) {
        // Uses the same -2 last and -1 first convention as the other given-position methods.
        switch (givenPosition) {
            case -2:
                scrollMailListToPosition(mMailListAdapter.getItemCount() - 1);
                break;
            case -1:
                scrollMailListToPosition(0);
                break;
            default:
                break;
        }
    }

    @Override
    @Nullable
    public HomeMailListBaseBean obtainMailListBeanByPosition(int position) {
        return mMailListAdapter.getMailListItem(position);
    }

    @Override
    @Nullable
    public HomeFolderListBaseBean obtainFolderListBeanByPosition(int position) {
        return mFolderListView.getFolderListItem(position);
    }

    @Override
    public int obtainMailListBeanPosition(HomeMailListBaseBean bean) {
        return mMailListAdapter.obtainPosition(bean);
    }

    @Override
    public List<HomeFolderListBaseBean> obtainFolderList() {
        return mFolderListView.getFolderList();
    }

    @Override
    public void showSelectUI(boolean show) {
        // Repeated calls with the same value do nothing. The flag is updated last because both bar
        // methods skip their animation once it already equals show.
        if (mIsSelectBarShow != show) {
            // Pull-to-refresh and load more are both disabled while selecting, so the list cannot
            // change under a selection.
            mSRLMailListParent.setEnableRefresh(!show).setEnableLoadMore(!show);
            if (show) {
                // Entering select mode clears any earlier selection and resets the count label.
                changeAllMailSelected(false);
            }
            mMailListAdapter.showSelect(show);
            showSelectBottomBar(show);
            showSelectTopBar(show);
            mIsSelectBarShow = show;
        }
    }

    @Override
    public List<HomeMailListBaseBean> obtainSelectedMailList() {
        return mMailListAdapter.getSelectedMailList();
    }

    @Override
    public void showDialogLoading(boolean show, int resId) {
        showDialogLoading(show, getString(resId));
    }

    @Override
    public void showDialogLoading(boolean show, String loadingTips) {
        // A show request on an existing dialog only swaps its tips and shows it again if it is
        // hidden; a hide request keeps the instance for reuse.
        if (show) {
            if (mLoadingDialog == null) {
                mLoadingDialog = DialogBuilders.createLoadingBuilder(this)
                        .setTintColorRes(R.color.light_blue)
                        .setTips(loadingTips)
                        .setSize(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setOnCancelListener(dialog -> getIPresenter().onLoadingDialogCancel())
                        .create();
            } else {
                LoadingDialogBuilder.updateTips(mLoadingDialog, loadingTips);
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }
        } else {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showSureDialog(int resId, View.OnClickListener sureListener,
                               View.OnClickListener cancelListener) {
        // The dialog width comes from a dimension resource and its height wraps its content.
        DialogBuilders.createSureBuilder(this)
                .setMessage(getString(resId)).setSureColorRes(R.color.violet_theme)
                .setCancelColorRes(R.color.colorDeepGray)
                .setSureListener(sureListener)
                .setCancelListener(cancelListener)
                .setSize((int) ResourcesUtil.getResourcesDimen(this
                        , R.dimen.home_mail_delete_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
    }

    /**
     * 修改邮件列表全选
     *
     * @param selected 是否选择
     */
    private void changeAllMailSelected(boolean selected) {
        // The adapter is updated first so the count label reads the new selected count.
        mMailListAdapter.setAllItemSelected(selected);
        changeAllSelectBtnSelected(selected);
        changeMailSelectCount(mMailListAdapter.getSelectedMailCount());
    }

    /**
     * 动画显示手机邮件顶部选择功能栏及隐藏普通工具栏
     *
     * @param show 是否显示
     */
    private void showSelectTopBar(boolean show) {
        if (mIsSelectBarShow != show) {
            // The top select bar slides down to 0 and fades in while the navigation bar slides up
            // by its own height and fades out, both over 300 ms; hiding reverses both.
            mLLSelectTopBar.animate().translationY(show ? 0f : -mLLSelectTopBar.getHeight())
                    .alpha(show ? 1f : 0f).setDuration(300);
            mNTBTitle.animate().translationY(show ? -mNTBTitle.getHeight() : 0f)
                    .alpha(show ? 0f : 1f).setDuration(300);
        }
    }

    /**
     * 动画显示手机邮件底部选择功能栏
     *
     * @param show 是否显示
     */
    private void showSelectBottomBar(boolean show) {
        if (mIsSelectBarShow != show) {
            // The list's size is changed around the animation so the bottom bar never covers its
            // last rows.
            mLLSelectBottomBar.animate().translationY(show ? 0f : mLLSelectBottomBar.getHeight())
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (!show) {
                                // On hide the list regains its normal size as the bar starts to
                                // slide away.
                                UIUtil.recoveryViewWH(mSRLMailListParent);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (show) {
                                // On show the list is fixed to the content area minus the bar,
                                // e.g. a 1000 px area with a 120 px bar gives an 880 px list.
                                int bottomBarFixHeight = mFLContentArea.getHeight()
                                        - mLLSelectBottomBar.getHeight();
                                UIUtil.fixViewWH(mSRLMailListParent, mFLContentArea.getWidth(),
                                        bottomBarFixHeight);
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves select mode first; only a back press outside select mode reaches the default
        // behaviour.
        if (mIsSelectBarShow) {
            showSelectUI(false);
        } else {
            super.onBackPressed();
        }
    }
}
