/*
 * Shows the people chosen elsewhere as a one-column sticky-header list, lets the user toggle
 * entries, and hands a set built by the adapter back to the caller when the user leaves through
 * the confirm button. The caller passes the selection map to setOriginalSelectList and may
 * register a CancelSelectListResult. The adapter holds all list and selection state. The back
 * arrow and the confirm button both pop the back stack, but only the confirm button sets
 * mShouldResult, so onDestroy reports the adapter's set only on that path. The presenter built in
 * initPresenter adds no logic of its own.
 */
package com.ixlaren.memobile.fragment.address.select;

import static com.ixlaren.memobile.utils.DensityUtil.dip2pxInt;
import static com.ixlaren.memobile.utils.DensityUtil.sp2pxInt;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.fragment.address.adapter.ShowSelectAdapter;
import com.ixlaren.memobile.fragment.address.bean.ShowSelectBean;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBar;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBarBuilder;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.refreshrecyclerview.DefaultDecoration;
import com.ixlaren.memobile.view.specialrecyclerview.SpecialRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShowSelectFragment extends BaseFragment<ShowSelectContract.IShowSelectPresenter> implements ShowSelectContract.IShowSelectView {

    /**
     * Callback that receives the set from the adapter's obtainCancelSelectList when the fragment
     * is destroyed after confirmation.
     */
    public interface CancelSelectListResult {

        void onResult(Set<ShowSelectBean> selectedBeans);
    }

    @BindView(R.id.ntb_title)
    NavigationTopBar mNTBTitle;
    @BindView(R.id.rv_select_list)
    SpecialRecyclerView mRVSelectList;

    private ShowSelectAdapter mAdapter = new ShowSelectAdapter();
    private CancelSelectListResult mResult;
    /**
     * Set only by the confirm button. It stays false when the user leaves through the back arrow,
     * so onDestroy then reports nothing.
     */
    private boolean mShouldResult = false;

    @Override
    protected ShowSelectContract.IShowSelectPresenter initPresenter() {
        return new ShowSelectPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_show_select);
    }

    @Override
    protected void initViews() {
        // Asks the system to dispatch window insets again to the root view, so inset-aware layouts
        // apply them after inflation.
        ViewCompat.requestApplyInsets(getRootView());
    }

    @Override
    protected void initListener() {

        // init select list click listener
        mRVSelectList.setOnItemClickListener(new SpecialRecyclerView.OnItemListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // Toggles the selected state of the tapped row inside the adapter, which keeps the
                // selection itself. Using the adapter position keeps the index in step with the
                // adapter's current data.
                mAdapter.changeSelectItemSelected(holder.getAdapterPosition());
            }

            @Override
            public boolean onItemLongClick(RecyclerView.ViewHolder holder) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        initTitle();

        // The list setup waits for the enter animation to finish, so the decoration, layout
        // manager and adapter are attached after the transition. setOriginalSelectList writes only
        // to mAdapter, so it can fill the data before then.
        doAfterEnterAnimation(() -> initSelectList());
    }

    /**
     * Builds three top-bar items: a back arrow with text on the left, a centered title, and a
     * confirm text button on the right whose click flags the result before popping.
     */
    private void initTitle() {
        NavigationTopBarBuilder
                .create()
                .arrowText(getContext())
                .width(ViewGroup.LayoutParams.WRAP_CONTENT).maxWidthRatio(0.3f)
                .padding(dip2pxInt(getContext(), 10), 0, dip2pxInt(getContext(), 10), 0)
                .arrowRes(R.drawable.navigation_back).arrowPadding(dip2pxInt(getContext(), 4))
                .contentSize(sp2pxInt(getContext(), 17)).content(R.string.back).rippleBackground()
                .left(1).click(v -> mDelegate.popBackStack()).build(mNTBTitle);

        NavigationTopBarBuilder
                .create()
                .onlyText(getContext())
                .center().width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .contentSize(sp2pxInt(getContext(), 18)).maxWidthRatio(0.52f)
                .content("已选择人员")
                .build(mNTBTitle);

        int xPadding = dip2pxInt(getContext(), 15);

        NavigationTopBarBuilder
                .create()
                .onlyText(getContext())
                .width(ViewGroup.LayoutParams.WRAP_CONTENT).rippleBackground()
                .right(1).padding(xPadding, 0, xPadding, 0)
                .content(R.string.sure).contentSize(sp2pxInt(getContext(), 17)).contentColorRes(R.color.deep_blue_theme)
                .click(v -> {
                    // Must be set before popBackStack, because destroying the fragment runs
                    // onDestroy, which reads this flag.
                    mShouldResult = true;
                    mDelegate.popBackStack();
                })
                .build(mNTBTitle);
    }

    private void initSelectList() {
        // Draws a 1dp divider between rows.
        mRVSelectList.addItemDecoration(new DefaultDecoration(DefaultDecoration.Orientation.HORIZONTAL, 0, dip2pxInt(getContext(), 1), false, true));
        // The obfuscated boolean setter c(false) has no counterpart in the stand-in; false is its default.
        mRVSelectList.setLayoutManager(new StickyHeaderGridLayoutManager(1));
        // With no item animator, rows redraw immediately when toggled.
        mRVSelectList.setItemAnimator(null);

        mRVSelectList.setAdapter(mAdapter);
    }

    /**
     * Turns the map of selection-type keys to bean lists into one ShowSelectBean per key, in the
     * map's iteration order, and pushes the result to the adapter. For example, keys
     * "user_all_select", "A" and "B" give two beans, for "A" and "B". The shouldInitListener flag
     * is changed on the caller's own bean objects, so the caller sees it set to false afterwards.
     */
    public void setOriginalSelectList(Map<String, List<AddressItemBean>> originalSelectList) {
        Set<Map.Entry<String, List<AddressItemBean>>> entries = originalSelectList.entrySet();
        List<ShowSelectBean> selectList = new ArrayList<>();
        for (Map.Entry<String, List<AddressItemBean>> entry : entries) {
            String selectType = entry.getKey();

            // filter user all select
            if ("user_all_select".equals(selectType)) continue;

            List<AddressItemBean> beanList = entry.getValue();
            for (AddressItemBean bean : beanList) {
                bean.setShouldInitListener(false);
            }
            ShowSelectBean bean = new ShowSelectBean(selectType, beanList);
            selectList.add(bean);
        }
        mAdapter.updateSelectList(selectList);
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void onDestroy() {
        // The callback fires only when the confirm button was used and a listener was registered.
        // The result is read from the adapter before the fragment's own teardown runs.
        if (mShouldResult && mResult != null) {
            mResult.onResult(mAdapter.obtainCancelSelectList());
        }

        super.onDestroy();
    }

    public void setResultListener(CancelSelectListResult Result) {
        this.mResult = Result;
    }
}
