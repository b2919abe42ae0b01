/*
 * Shows one mail's details as the view side of a presenter-driven screen. It builds a top bar with
 * back, previous and next buttons, a sticky-header list filled item by item through
 * addMailDetails, and a bottom bar with more and reply. Each user action is forwarded to the
 * presenter built in initPresenter, and the presenter calls back into the show and obtain methods
 * to update the list, dialogs and bottom bar. The reply, confirm and base-details views are built
 * once in initViews and reused. Setup relies on initViews running before initListener, and
 * initListener running before initData, because each step uses fields the earlier one assigns.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.adapter.MailDetailsAdapter;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentbean.MailAttachmentBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentbean.MailAttachmentBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsGroupBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsItemBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.BaseDetailsDialogCardView;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.EmptyRecyclerView;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.MailDetailsFrameLayout;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.MailDetailsReplyView;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.MailDetailsSureDialogView;
import com.ixlaren.memobile.oa_mail.ui.base.OAMailBaseActivity;
import com.ixlaren.memobile.oa_mail.ui.manager.AttachmentManager;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBar;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBarBuilder;
import com.ixlaren.memobile.view.specialrecyclerview.SpecialRecyclerView;
import com.taltetec.dialogbuilder.BaseDialogBuilder;
import com.taltetec.dialogbuilder.bean.BaseBean;
import com.taltetec.dialogbuilder.DialogBuilders;
import com.taltetec.dialogbuilder.ListDialogBuilder;
import com.taltetec.dialogbuilder.LoadingDialogBuilder;

import java.util.List;

import org.zakariya.stickyheaders.FixStickyHeaderLayoutManager;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

/**
 * @describe: OA 邮件详情
 */

public class MailDetailsActivity extends OAMailBaseActivity<MailDetailsContract.IMailDetailsPresenter>
        implements MailDetailsContract.IMailDetailsView {

    @BindView(R.id.abl_top_bar)
    NavigationTopBar mNTBTitle;
    @BindView(R.id.fl_mail_details_area)
    MailDetailsFrameLayout mFLMainDetailsArea;

    @BindView(R.id.rv_mail_details)
    EmptyRecyclerView mRVMailDetails;
    @BindView(R.id.tv_empty)
    TextView mTVEmpty;

    @BindView(R.id.rl_bottom_bar)
    RelativeLayout mRLBottomBar;
    @BindView(R.id.iv_more)
    ImageView mIVMore;
    @BindView(R.id.tv_reply)
    TextView mTVReply;

    /**
     * Holds the list's default item animator, saved in initRVMailDetails.
     * resetRVMailDetailsAnimator can then put it back after it has been set to null.
     */
    private RecyclerView.ItemAnimator mMailDetailsAnimator;
    private MailDetailsAdapter mMailDetailsAdapter;

    /**
     * Built on the first show request and kept for reuse. Later requests only update its tips and
     * show it again.
     */
    private Dialog mLoadingDialog;
    /**
     * Set to null by the dismiss listener, so it only refers to a more dialog that has not been
     * dismissed yet.
     */
    private Dialog mMoreDialog;
    /**
     * Set to null when the dialog is cancelled. The button handlers check it for null before
     * cancelling it.
     */
    private Dialog mSureDialog;

    private MailDetailsReplyView mMDRVReply;
    private MailDetailsSureDialogView mMDSDVSure;
    private BaseDetailsDialogCardView mBaseDetailsDialogView;

    /**
     * Assigned in initListener and handed to the top-bar buttons in initTopBar. They are still
     * null if initTopBar runs first.
     */
    private View.OnClickListener mLastClickListener;
    private View.OnClickListener mNextClickListener;

    /**
     * Records the state that the last bottom-bar animation moved to. showBottomBarAnimator uses it
     * to skip requests that would not change anything.
     */
    private boolean mIsBottomBarShow;

    @Override
    public void showViewLoading(boolean show) {
        // show true makes the empty-state text visible. false removes it from layout with GONE
        // rather than hiding it.
        int visibility = show ? View.VISIBLE : View.GONE;
        if (visibility != mTVEmpty.getVisibility()) {
            mTVEmpty.setVisibility(visibility);
        }
    }

    @Override
    public <V extends View & AttachmentManager.AttachmentCallback<V>>
    void showAttachmentHandleList(V view, MailAttachmentBaseBean bean) {
        // The attachment-handling request is passed to the presenter's saveAttachment, not to a
        // separate list handler.
        getIPresenter().saveAttachment(view, bean);
    }

    @Override
    public <V extends View & AttachmentManager.AttachmentCallback<V>>
    void obtainAttachmentProgress(V view, MailAttachmentBaseBean bean) {
        getIPresenter().obtainAttachmentProgress(view, bean);
    }

    @Override
    public <V extends View & AttachmentManager.AttachmentCallback<V>>
    void showAttachment(V view, MailAttachmentBaseBean bean) {
        getIPresenter().onAttachmentClick(view, bean);
    }

    @Override
    public void addMailDetails(MailDetailsItemBean itemBean) {
        // Items are appended one by one. resetMailDetail clears the adapter before a different
        // mail is loaded.
        mMailDetailsAdapter.addItem(itemBean);
    }

    @Override
    public String obtainReplyContent() {
        // Reads the text from the reused reply view. It is emptied only by resetMailDetail.
        return mMDRVReply.getReplyContent();
    }

    @Override
    public void showDialogLoading(boolean show, String loadingTips) {
        if (show) {
            // The first request builds the dialog with the given tips. Later requests reuse it,
            // replacing the tips and showing it only if it is hidden. The dialog cannot be
            // cancelled by back or outside touch, so its cancel listener is the only path that
            // reports a cancel to the presenter.
            if (mLoadingDialog == null) {
                mLoadingDialog = DialogBuilders.createLoadingBuilder(this)
                        .setTintColorRes(R.color.light_blue)
                        .setTips(loadingTips)
                        .setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setOnCancelListener((DialogInterface.OnCancelListener) dialog -> getIPresenter().onMailDetailsDialogCancel())
                        .create();
            } else {
                LoadingDialogBuilder.updateTips(mLoadingDialog, loadingTips);
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }
        } else {
            // Hiding before any dialog exists does nothing.
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showDialogLoading(boolean show, int resId, Object... format) {
        // Formats the string resource with the arguments and delegates to the String overload.
        showDialogLoading(show, getString(resId, format));
    }

    @Override
    public void showDialogLoading(boolean show, int resId) {
        showDialogLoading(show, getString(resId));
    }

    @Override
    public void showReplyDialog(String replyWho) {
        // Closes any open reply dialog first, so reopening it picks up the new recipient set by
        // sendToWho.
        cancelReplyDialog();
        mMDRVReply.sendToWho(replyWho);
        mMDRVReply.showDialog();
    }

    @Override
    public void cancelReplyDialog() {
        mMDRVReply.cancelDialog();
    }

    @Override
    protected MailDetailsContract.IMailDetailsPresenter initPresenter() {
        return new MailDetailsPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter and closes the reply and loading dialogs before super.onDestroy, so
        // none outlives the activity.
        mRVMailDetails.setAdapter(null);
        mMDRVReply.cancelDialog();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_mail_details);
    }

    @Override
    protected void initViews() {
        // The three dialog views are created once per activity and reused by every later dialog
        // that shows them.
        mMDSDVSure = new MailDetailsSureDialogView(this);
        mMDRVReply = new MailDetailsReplyView(this);
        mBaseDetailsDialogView = new BaseDetailsDialogCardView(this);
    }

    @Override
    protected void initListener() {
        // 回复全屏
        mMDRVReply.setFullScreenClickListener(v -> getIPresenter().onReplyFullScreenClick());
        // 回复发送
        mMDRVReply.setSendClickListener(v -> getIPresenter().onReplySendClick());

        // 更多
        mIVMore.setOnClickListener(v -> getIPresenter().onMoreClick());

        // 回复
        mTVReply.setOnClickListener(v -> getIPresenter().onReplyClick());

        // 上一封
        mLastClickListener = v -> getIPresenter().onLastClick();

        // 下一封
        mNextClickListener = v -> getIPresenter().onNextClick();

        // A tap on a base-details member passes its itemView to the presenter.
        // obtainDialogMemberBean can map that view back to its bean. Long clicks return false, so
        // they are not consumed.
        mBaseDetailsDialogView.setOnItemClickListener(new SpecialRecyclerView.OnItemListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                getIPresenter().onBaseDetailsDialogMemberClick(holder.itemView);
            }

            @Override
            public boolean onItemLongClick(RecyclerView.ViewHolder holder) {
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // 初始化顶部导航栏
        initTopBar();

        // 初始化主内容区域
        initRVMailDetails();

        // 初始化底部栏是否为展示状态
        mIsBottomBarShow = mRLBottomBar.getVisibility() == View.VISIBLE;
    }

    private void initTopBar() {
        // 下一封
        NavigationTopBarBuilder.OnlyImageCreator nextCreator = NavigationTopBarBuilder.create().onlyImage(this)
                .right(1)
                .widthRatio(0.11f)
                .paddingRes(R.dimen.mail_details_top_bar_up_down_btn_x_padding, 0,
                        R.dimen.mail_details_top_bar_up_down_btn_x_padding, 0)
                .rippleBackground()
                .imageResId(R.drawable.ic_mail_detail_next_mail);
        nextCreator.click(mNextClickListener).build(mNTBTitle);

        // 上一封
        NavigationTopBarBuilder.OnlyImageCreator preCreator = NavigationTopBarBuilder.create().onlyImage(this)
                .right(2)
                .widthRatio(0.11f)
                .paddingRes(R.dimen.mail_details_top_bar_up_down_btn_x_padding, 0,
                        R.dimen.mail_details_top_bar_up_down_btn_x_padding, 0)
                .rippleBackground()
                .imageResId(R.drawable.ic_mail_detail_pre_mail);

        preCreator.click(mLastClickListener).build(mNTBTitle);

        // 返回
        NavigationTopBarBuilder.ArrowTextCreator backCreator = NavigationTopBarBuilder.create().arrowText(this)
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .maxWidthRatio(0.3f)
                .arrowScale(1.2f)
                .arrowPaddingRes(R.dimen.home_navigation_top_bar_back_arrow_padding)
                .contentSizeRes(R.dimen.home_navigation_top_bar_back_text_size)
                .contentColorRes(R.color.home_navigation_top_bar_back_text_color)
                .content(R.string.back)
                .rippleBackground()
                .left(1);
        // Back only finishes the activity; it does not go through the presenter.
        backCreator.click(v -> finish()).build(mNTBTitle);

        // 标题
        NavigationTopBarBuilder.OnlyTextCreator titleCreator = NavigationTopBarBuilder.create().onlyText(this)
                .center()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .contentSizeRes(R.dimen.mail_details_main_title_text_size)
                .contentColorRes(R.color.mail_details_main_title_text_color)
                .maxWidthRatio(0.52f);
        titleCreator.content(R.string.mail_details).build(mNTBTitle);
    }

    private void initRVMailDetails() {
        // The sticky-header layout manager lays out the adapter's items, which addMailDetails
        // fills.
        StickyHeaderLayoutManager mMailDetailsManager = new FixStickyHeaderLayoutManager();
        mMailDetailsAdapter = new MailDetailsAdapter();
        mMailDetailsAnimator = mRVMailDetails.getItemAnimator(); // 保存默认的 动画 ， 保证控制后能恢复
        mRVMailDetails.setLayoutManager(mMailDetailsManager);
        mRVMailDetails.setAdapter(mMailDetailsAdapter);
    }

    @Override
    public void showBottomBarAnimator(boolean show) {
        if (mIsBottomBarShow != show) {
            // Showing moves the bar back to translationY 0. Hiding shifts it down by its own
            // height: for a 120 px bar, translationY becomes 120, which places it just below its
            // laid-out position. The 200 ms animation starts on its own; no start call is needed.
            ViewCompat.animate(mRLBottomBar).setDuration(200L).translationY(show ? 0 : mRLBottomBar.getHeight()); // 设置 Y
            mIsBottomBarShow = show;
        }
    }

    @Override
    public <T> void showMoreDialog(List<BaseBean<T>> moreList, ListDialogBuilder.ItemClickListener<T> listener) {
        // A new dialog is built on each call and replaces the field. Choosing an item dismisses
        // the dialog before the caller's listener runs, and a null listener is allowed.
        mMoreDialog = DialogBuilders.<T>createListBuilder(this)
                .setItemClickListener((v, t) -> {
                    if (mMoreDialog != null && mMoreDialog.isShowing()) {
                        mMoreDialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onClick(v, t);
                    }
                })
                .setDismissListener(dialog -> mMoreDialog = null)
                .setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setItems(moreList)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setDirection(BaseDialogBuilder.DIRECTION_BOTTOM)
                .setWindowAnimations(true) // 有动画
                .create();
    }

    /**
     * 重置邮件详情：清空内容、恢复动画、清空回复内容并展示底部栏
     */
    @Override
    public void resetMailDetail() {
        mMailDetailsAdapter.clear();
        // Restores the item animator before the cleared list redraws, so the change is animated
        // once before resetRVMailDetailsAnimator disables it again.
        resetRVMailDetailsAnimator();
        mMDRVReply.clearReplyContent();
        showBottomBarAnimator(true);
    }

    /**
     * 重置邮件详情对应的动画
     */
    private void resetRVMailDetailsAnimator() {
        // Puts back the saved default only if an earlier reset set it to null.
        if (mRVMailDetails.getItemAnimator() == null) {
            mRVMailDetails.setItemAnimator(mMailDetailsAnimator);
        }
        // Waits for a frame in which the animator is running. The listener then removes itself and
        // asks the animator to call back once all animations finish, and that callback sets the
        // list's animator to null. Returning true lets every frame draw.
        mRVMailDetails.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                boolean isRunning = mMailDetailsAnimator.isRunning();
                if (isRunning) {
                    mRVMailDetails.getViewTreeObserver().removeOnPreDrawListener(this);
                    mMailDetailsAnimator.isRunning(() -> mRVMailDetails.setItemAnimator(null));
                }
                return true;
            }
        });
    }

    @Override
    public void showSureDialog(int resId, View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        // A View can have only one parent, so the reused confirm view is detached from the
        // previous dialog before it is added to a new one.
        ViewParent parent = mMDSDVSure.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mMDSDVSure);
        }

        mMDSDVSure.setCancelTips(resId);
        // Each button cancels the dialog if it is showing and then runs the caller's listener.
        // Either listener may be null.
        mMDSDVSure.setCancelListener(v -> {
            if (mSureDialog != null && mSureDialog.isShowing()) mSureDialog.cancel();
            if (cancelListener != null) cancelListener.onClick(v);
        });
        mMDSDVSure.setSureListener(v -> {
            if (mSureDialog != null && mSureDialog.isShowing()) mSureDialog.cancel();
            if (sureListener != null) sureListener.onClick(v);
        });

        // Cancelling, whether by a button, back or an outside touch, sets the field to null
        // through the cancel listener.
        mSureDialog = DialogBuilders.createCustomBuilder(this)
                .setView(mMDSDVSure)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setOnCancelListener((DialogInterface.OnCancelListener) dialog -> mSureDialog = null)
                .create();
    }

    @Override
    public void showMailDetailsBaseDetailsDialog(List<BaseDetailsGroupBean> baseDetails) {
        // 保证可以展示
        ViewParent parent = mBaseDetailsDialogView.getParent();
        // The reused card view is detached for the same reason as in showSureDialog. The dialog
        // built here is not stored, so nothing in this class dismisses it.
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mBaseDetailsDialogView);
        }
        mBaseDetailsDialogView.setBaseDetails(baseDetails);
        DialogBuilders.createCustomBuilder(this)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setView(mBaseDetailsDialogView)
                .setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setDirection(BaseDialogBuilder.DIRECTION_BOTTOM)
                .setWindowAnimations(true) // 有动画
                .create();
    }

    @Override
    public BaseDetailsBaseBean obtainDialogMemberBean(View v) {
        return mBaseDetailsDialogView.obtainMemberBean(v);
    }

    @Override
    public boolean checkAttachmentExist(MailAttachmentBean bean) {
        // Delegates to the presenter, so the view and the presenter answer this check the same
        // way.
        return getIPresenter().checkAttachmentExist(bean);
    }
}
