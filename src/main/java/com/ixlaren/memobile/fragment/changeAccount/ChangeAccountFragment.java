/*
 * Lists the user's mail accounts and lets them pick one to rebind. Setup styles the top bar,
 * starts a loading spinner and asks the presenter for accounts. The result callback turns each
 * Mail4AAccount into an Account row and builds a fresh adapter for the list. Tapping a row sends
 * the matching Mail4AAccount back to the presenter, and a failed rebind reloads the list. The
 * refresh button hides the list while it reloads.
 */
package com.ixlaren.memobile.fragment.changeAccount;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.fragment.changeAccount.adapter.ChangeAccountAdapter;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.circleloadingview.CircleLoadingView;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRecyclerViewManager;
import com.ixlaren.memobile.view.refreshrecyclerview.DefaultDecoration;
import com.ixlaren.memobile.view.refreshrecyclerview.SuperRefreshRecyclerView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;

import java.util.ArrayList;
import java.util.List;

public class ChangeAccountFragment extends BaseFragment<ChangeAccountContract.IChangeAccountPresenter> implements ChangeAccountContract.IChangeAccountView {

    /**
     * Replaced by a new instance on every successful load, so the click listener is attached again
     * each time.
     */
    private ChangeAccountAdapter mAdapter;

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;

    @BindView(R.id.mRv)
    SuperRefreshRecyclerView mRV;

    @BindView(R.id.mLoading)
    CircleLoadingView mLoading;


    @Override
    protected ChangeAccountContract.IChangeAccountPresenter initPresenter() {
        return new ChangeAccountPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_changeaccount);
    }

    @Override
    protected void initViews() {
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), getString(R.string.change_account));
        TopBarBuilder.buildLeftArrowTextById(mTopBar, getContext(), R.string.back);
        TopBarBuilder.buildOnlyTextById(mTopBar, getContext(), NavigationBar.Location.RIGHT_FIRST, R.string.refresh);

        // Color and stroke width come from resources; 1500 is passed to the spinner as its
        // duration.
        int circleColor = ResourcesUtil.getResourcesColor(getContext(), R.color.blue_theme);
        float strokeWidth = ResourcesUtil.getResourcesDimen(getContext(), R.dimen.headloadingview_circle_strokewidth);
        mLoading.setDuration(1500);
        mLoading.setCircleStrokeWidth(strokeWidth);
        mLoading.setColor(circleColor);
        mLoading.start();
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    case LEFT_FIRST:
                        mDelegate.popBackStack();
                        break;
                    case RIGHT_FIRST:
                        // Hides the old list until a successful result makes it visible again; on
                        // failure it stays hidden.
                        mRV.setVisibility(View.INVISIBLE);
                        getIPresenter().getAccounts();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    protected void initData() {
        getIPresenter().getAccounts();
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void showGetMail4AInfoResult(List<Mail4AAccount> mail4AAccounts, @Nullable Throwable error) {
        // On failure only a toast is shown, and the list keeps its current visibility.
        if(error != null) {
            ToastUtils.showShort(error.getMessage());
        } else {
            List<Account> accounts = new ArrayList<>();
            // Each row keeps the selected flag and user id and shows the server IP as its name.
            // Index i in accounts matches index i in mail4AAccounts, and the click listener relies
            // on that.
            for(Mail4AAccount mailAccount : mail4AAccounts) {
                Account account = new Account();
                account.setSelect(mailAccount.isSelected());
                account.setId(mailAccount.getMailUserId());
                account.setName(mailAccount.getMail4AAccountServer().getServerIP());
                accounts.add(account);
            }

            mRV.setVisibility(View.VISIBLE);
            DefaultDecoration spaceDecoration = new DefaultDecoration(context, DefaultDecoration.Orientation.HORIZONTAL, R.drawable.divider_superrecyclerview_defalut);
            // A new adapter and layout manager are built on every load instead of updating the
            // previous adapter.
            MEMRecyclerViewManager.with(mAdapter = new ChangeAccountAdapter(getContext(), accounts), new LinearLayoutManager(getContext()))
                    .setMode(space.sye.z.library.manager.RecyclerMode.NONE)
                    .addItemDecoration(spaceDecoration)
                    .into(mRV, getActivity());
            // The position indexes the captured mail4AAccounts list, so the rebind request carries
            // the full account with its server data, not just the displayed row.
            mAdapter.setOnItemClickListener((view, position) -> getIPresenter().rebindMail4AAccounts(mail4AAccounts.get(position)));
        }
    }

    @Override
    public void showRebindMail4AAccountResult(Mail4AAccount mail4AAccount, @Nullable Throwable error) {
        // Success needs no UI work here, because the presenter posts the home-view event. Failure
        // shows a toast and then reloads the list.
        if(error != null) {
            ToastUtils.showShort(error.getMessage());
            getIPresenter().getAccounts();
        }
    }
}
