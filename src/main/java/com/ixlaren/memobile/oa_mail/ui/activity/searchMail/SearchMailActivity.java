/*
 * Screen for searching mail: a top bar with a search box and cancel and search buttons, above a
 * list of results with an empty-state view. User actions (cancel, search, Enter or search key,
 * item tap, cancelling the loading dialog) are passed straight to the presenter. The presenter
 * then drives the screen through the view methods: it reads the query, looks up items by position,
 * toggles the loading state and pushes new results. The init steps depend on each other:
 * initTopBar uses the search box from initViews and the listeners from initListener.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.searchMail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.EmptyRecyclerView;
import com.ixlaren.memobile.oa_mail.ui.activity.searchMail.adapter.SearchMailListAdapter;
import com.ixlaren.memobile.oa_mail.ui.activity.searchMail.bean.SearchMailListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.base.OAMailBaseActivity;
import com.ixlaren.memobile.oa_mail.ui.widget.OAMailEmptyView;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBar;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBarBuilder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.edittext.superedittext.SuperEditText;
import com.ixlaren.memobile.view.refreshrecyclerview.DefaultDecoration;
import com.ixlaren.memobile.view.specialrecyclerview.SpecialRecyclerView;
import com.taltetec.dialogbuilder.DialogBuilders;

import java.util.List;

/**
 * 搜索邮件Activity
 */
public class SearchMailActivity extends OAMailBaseActivity<SearchMailContract.ISearchMailPresenter>
        implements SearchMailContract.ISearchMailView
{

    /**
     * 顶部导航条
     */
    @BindView(R.id.ntb_top_bar)
    NavigationTopBar mNTBTopBar;

    /**
     * 搜索邮件列表
     */
    @BindView(R.id.srv_search_mail_list)
    EmptyRecyclerView mSRVSearchMailList;

    /**
     * 邮件列表的空View
     */
    @BindView(R.id.oamev_search_list_empty)
    OAMailEmptyView mOAMEVSearchListEmpty;

    /**
     * 搜索框的布局(Search Edit)
     */
    private View mFLSearchContentArea;

    /**
     * 搜索框
     */
    private SuperEditText mSETSearchContent;

    /**
     * 取消点击监听
     */
    private View.OnClickListener mCancelListener;

    /**
     * 搜索点击监听
     */
    private View.OnClickListener mSearchListener;

    /**
     * 界面是否拥有键盘
     */
    private boolean mIsKeyboardShow;

    /**
     * 输入管理
     */
    private InputMethodManager mImm;

    /**
     * 邮件列表item监听
     */
    private SpecialRecyclerView.OnItemListener mMailListItemListener;

    /**
     * 加载对话框
     */
    private Dialog mLoadingDialog;

    /**
     * 加载框取消监听
     */
    private DialogInterface.OnCancelListener mLoadingCancelListener;

    /**
     * 搜索邮件列表Adapter
     */
    private SearchMailListAdapter mSearchMailListAdapter;

    @Override
    protected SearchMailContract.ISearchMailPresenter initPresenter()
    {
        return new SearchMailPresenter(this);
    }

    @Override
    protected View initRootView()
    {
        return getRootViewByID(R.layout.activity_search_mail);
    }

    @Override
    protected void initViews()
    {
        // The search box is inflated on its own with no parent, because initTopBar adds it to the
        // navigation bar with its own layout params.
        mFLSearchContentArea = View.inflate(this, R.layout.view_search_mail_search_content, null);
        mSETSearchContent = (SuperEditText) mFLSearchContentArea.findViewById(R.id.set_search_content);
    }

    @Override
    protected void initListener()
    {
        // The cancel and search button listeners are kept in fields because initTopBar attaches
        // them to the bar buttons later.
        mCancelListener = view -> getIPresenter().onCancelClick();
        mSearchListener = view -> getIPresenter().onSearchClick();

        mSETSearchContent.setOnKeyListener((v, keyCode, event) -> {
            boolean handled = false;

            // Reacts only on key release, so one press of Enter or the search key triggers one
            // search. All other keys, and the key-down half, return false and are left to the
            // default handling.
            if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) &&
                    event.getAction() == KeyEvent.ACTION_UP)
            {
                getIPresenter().onSearchClick();
                handled = true;
            }

            return handled;
        });

        // Tracks whether the soft keyboard is showing, so the scroll listener only tries to hide
        // it when it is actually up.
        mSETSearchContent.setOnKeyboardListener(isShow -> mIsKeyboardShow = isShow);

        mSRVSearchMailList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Calls with no vertical movement, like the ones RecyclerView makes after a layout
                // pass, do not count as the user scrolling, so the keyboard stays up.
                if (dy == 0)
                    return;
                if (mIsKeyboardShow)
                {
                    mImm.hideSoftInputFromWindow(mSETSearchContent.getWindowToken(), 0);
                }
            }
        });

        mMailListItemListener = new SpecialRecyclerView.OnItemListener()
        {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder)
            {
                getIPresenter().onMailListItemClick(holder);
            }

            @Override
            public boolean onItemLongClick(RecyclerView.ViewHolder holder)
            {
                // Returning false leaves long presses unhandled, so they do nothing special on
                // this list.
                return false;
            }
        };

        // Cancelling the loading dialog tells the presenter and drops the reference, so the next
        // showLoading(true) builds a new dialog.
        mLoadingCancelListener = dialog ->
        {
            getIPresenter().onLoadingDismiss();
            mLoadingDialog = null;
        };
    }

    @Override
    protected void initData()
    {
        // The input method manager is fetched here, after the scroll listener that uses it was
        // registered. That works only because scrolling can't happen before this runs.
        mImm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The top bar must be built before the list, and after initViews and initListener, because
        // it adds the search box and the cancel and search listeners made there.
        initTopBar();
        initSearchMailList();
    }

    /**
     * 初始化顶部导航条
     */
    private void initTopBar()
    {
        // 取消
        NavigationTopBarBuilder.create()
                .onlyText(this)
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .widthRatio(0.15f)
                .contentGravity(Gravity.CENTER)
                .contentSizeRes(R.dimen.search_mail_top_bar_cancel_text_size)
                .contentColorRes(R.color.search_mail_top_bar_cancel_text_color)
                .content(R.string.cancel)
                .rippleBackground()
                .right(1)
                .click(mCancelListener)
                .build(mNTBTopBar);

        // 搜索
        NavigationTopBarBuilder.create()
                .onlyText(this)
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .widthRatio(0.15f)
                .contentGravity(Gravity.CENTER)
                .contentSizeRes(R.dimen.search_mail_top_bar_search_text_size)
                .contentColorRes(R.color.search_mail_top_bar_search_text_color)
                .content(R.string.search)
                .rippleBackground()
                .right(2)
                .click(mSearchListener)
                .build(mNTBTopBar);

        // 搜索框
        NavigationTopBar.LayoutParams searchContentParams =
                new NavigationTopBar.LayoutParams(NavigationTopBar.LayoutParams.MATCH_PARENT,
                NavigationTopBar.LayoutParams.MATCH_PARENT);

        // Places the search box first from the left, taking 70% of the bar, while the cancel and
        // search buttons take 15% each, so the three ratios add up to the full width.
        searchContentParams.setDirection(NavigationTopBar.LEFT, 1);
        searchContentParams.setWidthRatio(0.70f);
        mNTBTopBar.addView(mFLSearchContentArea, searchContentParams);
    }

    /**
     * 初始化邮件列表
     */
    private void initSearchMailList()
    {
        mSearchMailListAdapter = new SearchMailListAdapter(this, null);

        // Adds 0.5 before truncating to round the line thickness to the nearest pixel, for example
        // 1.5 becomes 2 and 1.4 becomes 1.
        int threadThick = (int) (ResourcesUtil.getResourcesDimen(this, R.dimen.parting_line_thickness) + 0.5f);
        mSRVSearchMailList.setItemAnimator(null);
        mSRVSearchMailList.setLayoutManager(new LinearLayoutManager(this));
        mSRVSearchMailList.addItemDecoration(new DefaultDecoration(this, DefaultDecoration.Orientation.HORIZONTAL, R.color.colorLightGray, threadThick));
        mSRVSearchMailList.setAdapter(mSearchMailListAdapter);
        mSRVSearchMailList.setOnItemClickListener(mMailListItemListener);
        // With the empty view attached, the list can show the empty-state view when it has no
        // results, including before the first search.
        mSRVSearchMailList.setEmptyView(mOAMEVSearchListEmpty, 0);
    }

    @Override
    public String obtainSearchContent()
    {
        // Returns the raw text as typed; any trimming or check for an empty query is up to the
        // presenter.
        return mSETSearchContent.getText().toString();
    }

    @Override
    public SearchMailListBaseBean obtainMailListItemByPosition(int position)
    {
        return mSearchMailListAdapter.getMailListItem(position);
    }

    @Override
    public void showLoading(boolean show)
    {
        if (show)
        {
            // A dialog is built only if none is held, so repeated calls with true keep the same
            // instance.
            if (mLoadingDialog == null)
            {
                mLoadingDialog = DialogBuilders.createLoadingBuilder(this)
                        .setTips(getString(R.string.loading))
                        .setTintColorRes(R.color.deep_blue_theme)
                        .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setOnCancelListener(mLoadingCancelListener)
                        .create();
            }
        } else
        {
            // Cancels the dialog only if it is showing, then always drops the reference, so the
            // next request starts with a new dialog.
            if (mLoadingDialog != null)
            {
                if (mLoadingDialog.isShowing())
                    mLoadingDialog.cancel();

                mLoadingDialog = null;
            }
        }
    }

    @Override
    public void updateMailList(List<SearchMailListBaseBean> mailList)
    {
        // The whole result set is handed to the adapter, and the list's items, together with what
        // obtainMailListItemByPosition returns, follow from it.
        mSearchMailListAdapter.setMailList(mailList);
    }
}
