/*
 * Fragment for the app center tab: a sticky-header grid of H5 apps by category, an optional banner
 * head view, and loading and error panels. initData asks the presenter for banner images and the
 * categorized list. The render and show methods then toggle mTvLoading and mLayoutError and hand
 * the data to the adapter. markEnterAppId stores an app id that the next visibility change uses to
 * refresh only that app's unread count. getCurrentTabUnreadCount sums the counts held in the
 * adapter's items.
 */
package com.ixlaren.memobile.fragment.appcenter;

import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.webview.WebViewJSActivity;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.constant.CodeMode;
import com.ixlaren.memobile.fragment.appcenter.adapter.AppCenterAdapter;
import com.ixlaren.memobile.fragment.appcenter.bean.AppCenterFocusImg;
import com.ixlaren.memobile.fragment.appcenter.bean.CategoryH5AppDisplayBean;
import com.ixlaren.memobile.fragment.appcenter.bean.H5AppDisplayBean;
import com.ixlaren.memobile.fragment.appcenter.holder.AppCenterItemBaseHolder;
import com.ixlaren.memobile.fragment.webview.WebViewBaseFragment;
import com.ixlaren.memobile.fragment.webview.WebViewJSBaseFragment;
import com.ixlaren.memobile.manager.MessageRemindManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.bannerview.BannerView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中心页签：顶部滚动图片，按分类展示企业的 H5 应用（含未读数），点击打开应用
 */
public class AppCenterFragment extends BaseFragment<AppCenterContract.IAppCenterPresenter>
        implements AppCenterContract.IAppCenterView {

    /**
     * 默认样式每行的应用数
     */
    private static final int COLUMN = 4;

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mRv)
    RecyclerView mRv;
    @BindView(R.id.mTvLoading)
    TextView mTvLoading;
    @BindView(R.id.mLayoutError)
    LinearLayout mLayoutError;
    @BindView(R.id.mTvTips)
    TextView mTvTips;
    @BindView(R.id.mBtnRefresh)
    TextView mBtnRefresh;
    @BindView(R.id.mBtnCheckNetwork)
    TextView mBtnCheckNetwork;

    private AppCenterAdapter mAdapter;
    private BannerView mBannerView;
    /**
     * 最近进入的应用，回到本页时刷新它的未读数
     */
    @Nullable
    private String mEnterAppId;

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_appcenter);
    }

    @Override
    protected AppCenterContract.IAppCenterPresenter initPresenter() {
        return new AppCenterPresenter(this);
    }

    @Override
    protected void initViews() {
        TopBarBuilder.buildCenterTextTitleById(mTopBar, getContext(), R.string.appcenter);

        // The grid has COLUMN spans, so with COLUMN = 4 an ordinary app cell takes a quarter of a
        // row.
        final StickyHeaderGridLayoutManager layoutManager = new StickyHeaderGridLayoutManager(COLUMN);
        // The adapter starts with no items. The anonymous subclass hooks each new item holder so
        // that an app click goes to the presenter. The cast assumes every item holder the adapter
        // creates is an AppCenterItemBaseHolder.
        mAdapter = new AppCenterAdapter(null, mTopBar) {
            @Override
            public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
                ItemViewHolder holder = super.onCreateItemViewHolder(parent, type);
                ((AppCenterItemBaseHolder) holder).setOnAppClickListener(bean -> getIPresenter().onH5AppClick(bean));
                return holder;
            }
        };
        // The adapter's column count is kept equal to the layout manager's span count COLUMN.
        mAdapter.setColumn(COLUMN);
        // 组头与整组一个条目的样式（一、三）占满一行，其余每个应用一格
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter.isSectionHeader(position)) {
                    return COLUMN;
                }
                // A raw adapter position is first mapped to its section, then to an offset inside
                // that section, because item view types are looked up per section and offset.
                int section = mAdapter.getAdapterPositionSection(position);
                int type = mAdapter.getSectionItemViewType(section, mAdapter.getItemSectionOffset(section, position));
                return type == AppCenterAdapter.TYPE_ONE || type == AppCenterAdapter.TYPE_THREE ? COLUMN : 1;
            }
        });
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);

        // The banner is built here but only becomes the adapter's head view once
        // renderAppCenterFocusImg receives images. Its LayoutParams are the sticky grid's own
        // type, using the banner height from dimens.
        mBannerView = new BannerView(getContext());
        mBannerView.setLayoutParams(new StickyHeaderGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.appcenter_banner_height)));
        mBannerView.setOnItemClickListener(item -> {
            // A banner item with an empty web URL does nothing when tapped.
            if (!TextUtils.isEmpty(item.getWebviewUrl())) {
                WebViewJSActivity.start(getActivity(), item.getWebviewUrl(), true, false);
            }
        });
    }

    @Override
    protected void initListener() {
        mBtnRefresh.setOnClickListener(v -> getIPresenter().tryToRequestH5AppsByCategory());
        // Opens the system wireless settings screen.
        mBtnCheckNetwork.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)));
    }

    @Override
    protected void initData() {
        getIPresenter().requestAppCenterFocusImg();
        // The banner and the app list are requested back to back, with no ordering between their
        // answers. Each render method handles its own result independently.
        getIPresenter().tryToRequestH5AppsByCategory();
    }

    @Override
    protected void lazyInitData() {
    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {
        // 从应用返回时刷新该应用的未读数
        if (isVisible && mEnterAppId != null) {
            refreshAppUnreadCount(mEnterAppId);
            // The id is cleared after use, so later visibility changes do not refresh the same app
            // again.
            mEnterAppId = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also calls the visibility handler on resume when this fragment is the shown tab.
        // Returning to the fragment then refreshes the entered app too.
        if (getUserVisibleHint()) {
            fragmentVisibleChange(true);
        }
    }

    @Override
    public void showLoggingState(@NonNull CodeMode.SyncState status) {
        // Returns early when the views are not bound.
        if (mTopBar == null) return;
        // COMPLETE and NONE restore the normal title. Any other sync state shows its own
        // description in place of the title.
        if (status == CodeMode.SyncState.COMPLETE || status == CodeMode.SyncState.NONE) {
            TopBarBuilder.buildCenterTextTitleById(mTopBar, getContext(), R.string.appcenter);
        } else {
            TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), status.getDesc());
        }
    }

    @Override
    public void showLoading() {
        if (mTvLoading == null) return;
        mLayoutError.setVisibility(View.GONE);
        List<CategoryH5AppDisplayBean> items = mAdapter.getOriginalItems();
        // The loading text appears only when the adapter holds no categories yet. A reload over an
        // already shown list keeps the list visible.
        mTvLoading.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    @Deprecated
    public void renderH5AppList(List<H5AppDisplayBean> h5AppDisplayBeanList) {
        // The flat list is wrapped into a single category holding a copied list, then rendered as
        // a non-cached result with no selected id. A null input becomes one empty category.
        CategoryH5AppDisplayBean category = new CategoryH5AppDisplayBean();
        category.setAppList(h5AppDisplayBeanList == null ? new ArrayList<>() : new ArrayList<>(h5AppDisplayBeanList));
        List<CategoryH5AppDisplayBean> categories = new ArrayList<>();
        categories.add(category);
        renderH5AppListByCategory(null, false, categories);
    }

    @Override
    public void renderH5AppListByCategory(String selectId, boolean isCache, List<CategoryH5AppDisplayBean> categoryH5AppDisplayBeans) {
        if (mRv == null) return;
        mTvLoading.setVisibility(View.GONE);
        boolean empty = categoryH5AppDisplayBeans == null || categoryH5AppDisplayBeans.isEmpty();
        // An empty network result shows the no-app message without the network button. An empty
        // cached result just keeps the error panel hidden.
        if (empty && !isCache) {
            mLayoutError.setVisibility(View.VISIBLE);
            mTvTips.setText(R.string.appcenter_no_app);
            mBtnCheckNetwork.setVisibility(View.GONE);
        } else {
            mLayoutError.setVisibility(View.GONE);
        }
        // null becomes an empty list, so the adapter is always given a list, even when there is
        // nothing to show.
        mAdapter.setH5Apps(categoryH5AppDisplayBeans == null ? new ArrayList<>() : categoryH5AppDisplayBeans);
    }

    @Override
    public void renderAppCenterFocusImg(List<AppCenterFocusImg> appCenterFocusImgs) {
        // A null or empty image list leaves the banner as it was, or unattached if it was never
        // set.
        if (mRv == null || appCenterFocusImgs == null || appCenterFocusImgs.isEmpty()) return;
        ArrayList<BannerView.BannerItem> items = new ArrayList<>();
        for (AppCenterFocusImg focusImg : appCenterFocusImgs) {
            BannerView.BannerItem item = new BannerView.BannerItem();
            // An item with a resource id loads from resources. Otherwise it loads from its URL,
            // which may itself be null.
            if (focusImg.getIconId() != null) {
                item.setType(BannerView.LoadType.RES);
                item.setImageResource(focusImg.getIconId());
            } else {
                item.setType(BannerView.LoadType.URL);
                item.setImageUrl(focusImg.getIconUrl());
            }
            item.setWebviewUrl(focusImg.getRequestUrl());
            item.setClickable(focusImg.isClickable());
            items.add(item);
        }
        mBannerView.setImages(items);
        // Setting the head view and notifying every section puts the banner above the grid. This
        // repeats on each banner update.
        mAdapter.setHeadView(mBannerView);
        mAdapter.notifyAllSectionsDataSetChanged();
    }

    @Override
    public void showNetworkTips(boolean show) {
        if (mLayoutError == null) return;
        // true shows the network error text together with the network settings button. false hides
        // the whole panel, including any no-app message it was showing.
        if (show) {
            mLayoutError.setVisibility(View.VISIBLE);
            mTvTips.setText(R.string.appcenter_network_error);
            mBtnCheckNetwork.setVisibility(View.VISIBLE);
        } else {
            mLayoutError.setVisibility(View.GONE);
        }
    }

    @Override
    public void showH5AppsListError(@Nullable String errorCode, boolean hasCache, String title) {
        if (mLayoutError == null) return;
        mTvLoading.setVisibility(View.GONE);
        // 有缓存时保留列表，只提示
        if (hasCache) {
            ToastUtils.showShort(title);
            return;
        }
        mLayoutError.setVisibility(View.VISIBLE);
        mTvTips.setText(title);
        // The network settings button appears only when errorCode is null. Any non-null code, such
        // as a server error code, hides it.
        mBtnCheckNetwork.setVisibility(errorCode == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public MessageRemindManager.MessageType obtainMessageType() {
        return MessageRemindManager.MessageType.NONE;
    }

    @Override
    public int obtainTopBarHeight() {
        // Returns 0 when the bar is not bound, and getHeight is also 0 before the first layout
        // pass.
        return mTopBar == null ? 0 : mTopBar.getHeight();
    }

    @Override
    public void markEnterAppId(String id) {
        mEnterAppId = id;
    }

    @Override
    public void refreshAppUnreadCount(String id) {
        // Every app with a matching id, across all categories, is handled, so an id listed in two
        // categories sends two requests.
        if (mAdapter == null || id == null) return;
        List<CategoryH5AppDisplayBean> categories = mAdapter.getOriginalItems();
        if (categories == null) return;
        for (CategoryH5AppDisplayBean category : categories) {
            if (category.getAppList() == null) continue;
            for (final H5AppDisplayBean app : category.getAppList()) {
                if (!id.equals(app.getAppId())) continue;
                final String unreadUrl = app.getUnreadUrl();
                // An app with no unread URL only gets a redraw and no request.
                if (unreadUrl == null) {
                    mAdapter.notifyDataSetChanged();
                    continue;
                }
                getIPresenter().requestUnreadCount(unreadUrl, new com.ixlaren.api.ActionListener<Integer>() {
                    @Override
                    public void onResponse(Integer count) {
                        // A null count is treated as 0. The count is stored, persisted and redrawn
                        // only when it differs. With a held count of 3, an answer of 3 does
                        // nothing, while an answer of 0 sets 0, calls updateUnreadCount and
                        // redraws.
                        int value = count == null ? 0 : count;
                        if (value != app.getUnreadNum()) {
                            app.setUnreadNum(value);
                            getIPresenter().updateUnreadCount(app.getAppId(), unreadUrl, value);
                            if (mAdapter != null) mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });
            }
        }
        // This redraw happens right away, before any unread request has answered.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void goH5Apps(H5AppDisplayBean h5AppDisplayBean) {
        String url = h5AppDisplayBean.getAppRequestUrl();
        // An app with an empty URL only shows a toast, and nothing is opened.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort(getString(R.string.appcenter_app_no_url));
            return;
        }
        Intent intent = new Intent(getActivity(), WebViewJSActivity.class);
        // The extras carry the URL, a visible top bar, non-intrusive mode, and whether this app
        // needs the JS injection globally.
        intent.putExtra(WebViewBaseFragment.WEB_LOAD_URL, url);
        intent.putExtra(WebViewBaseFragment.WEB_TOPBAR_VISIBLE, true);
        intent.putExtra(WebViewJSActivity.OPEN_INTRUSIVE, false);
        intent.putExtra(WebViewJSBaseFragment.JS_INJECT_REQUIRED_GLOBALLY, h5AppDisplayBean.isRequireAppLoadJs());
        startActivity(intent);
    }

    @Override
    public int getCurrentTabUnreadCount() {
        int total = 0;
        List<CategoryH5AppDisplayBean> categories = mAdapter == null ? null : mAdapter.getOriginalItems();
        if (categories == null) return 0;
        for (CategoryH5AppDisplayBean category : categories) {
            if (category.getAppList() == null) continue;
            for (H5AppDisplayBean app : category.getAppList()) {
                // Negative counts add 0. Counts 2, -1 and 5 give 7.
                total += Math.max(app.getUnreadNum(), 0);
            }
        }
        return total;
    }

    @Override
    public void logoutResult(boolean isLogoutSuccess) {
        // A failed logout only shows a toast. On success the host activity is finished if the
        // fragment is still attached to one.
        if (!isLogoutSuccess) {
            ToastUtils.showShort(getString(R.string.appcenter_logout_failed));
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
