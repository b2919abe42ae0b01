/*
 * Shows the body area of a mail detail page together with a grid of attachments. When initViews
 * runs, it sets up the attachment RecyclerView with spacing, a column count and an adapter. The
 * adapter's two tap callbacks are forwarded to the hosting context when that context implements
 * IMailDetailsView. Callers put the mail content into getContentParent and pass attachments to
 * setAttachmentList. That method uses the adapter created in initViews, so it needs initViews to
 * have run first.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.MailDetailsContract;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.adapter.MailDetailsAttachmentAdapter;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentbean.MailAttachmentBaseBean;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.refreshrecyclerview.DefaultDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件内容的展示 View
 */
public class MailDetailsMainDetailsView extends MailDetailsBaseItemView {

    @BindView(R.id.mrl_content_parent)
    RelativeLayout mMRLContentParent;         // 内容的父容器
    @BindView(R.id.rl_attachment_area)
    RelativeLayout mRLAttachmentArea;         // 附件布局，显隐处理
    @BindView(R.id.rv_attachment_list)
    RecyclerView mRVAttachmentList;

    /**
     * Created in initRVAttachmentList and reused for every setAttachmentList call; it stays null
     * until initViews has run.
     */
    private MailDetailsAttachmentAdapter mAttachmentAdapter;

    public MailDetailsMainDetailsView(Context context) {
        super(context);
    }

    public MailDetailsMainDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailDetailsMainDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initRootViewById() {
        return R.layout.view_mail_details_main_details;
    }

    @Override
    protected void initViews() {
        initRVAttachmentList();
    }

    private void initRVAttachmentList() {
        final Context context = getContext();
        // Adding 0.5 before the int cast rounds the dimension to the nearest pixel instead of
        // truncating it: 7.6 becomes 8.1 and then 8, while 7.4 becomes 7.9 and then 7.
        int margin = (int) (
                ResourcesUtil.getResourcesDimen(context, R.dimen.mail_details_mail_attachment_list_item_margin) + 0.5
        );
        // Both decorations use the same margin, so attachment cells are spaced evenly across and
        // down the grid.
        DefaultDecoration ddHor = new DefaultDecoration(DefaultDecoration.Orientation.HORIZONTAL, 0, margin); // 横向间隔
        DefaultDecoration ddVer = new DefaultDecoration(DefaultDecoration.Orientation.VERTICAL, 0, margin);   // 纵向间隔
        mRVAttachmentList.addItemDecoration(ddHor);
        mRVAttachmentList.addItemDecoration(ddVer);

        // The lambda turns a resource value of 0 into 3 columns. Any other value is used as is, so
        // 4 gives a four-column grid.
        final int attachmentListSpan = ResourcesUtil.getResourceInteger(
                context,
                R.integer.mail_details_mail_attachment_list_span,
                integer -> integer != 0 ? integer : 3
        );
        mRVAttachmentList.setLayoutManager(new GridLayoutManager(context, attachmentListSpan));

        // The adapter starts with no items. The listener passed here forwards to
        // showAttachmentHandleList. If the context does not implement IMailDetailsView, the tap is
        // ignored. The cast assumes each item view is a MailDetailsAttachmentBaseView.
        mAttachmentAdapter = new MailDetailsAttachmentAdapter(context, null, (v, info) -> {
            if (context instanceof MailDetailsContract.IMailDetailsView) {
                ((MailDetailsContract.IMailDetailsView) context).showAttachmentHandleList(
                        (MailDetailsAttachmentBaseView) v,
                        info
                );
            }
        });
        // A plain item tap follows the same path as the constructor listener but calls
        // showAttachment instead.
        mAttachmentAdapter.setOnItemClickListener((v, info) -> {
            if (context instanceof MailDetailsContract.IMailDetailsView) {
                ((MailDetailsContract.IMailDetailsView) context).showAttachment(
                        (MailDetailsAttachmentBaseView) v,
                        info
                );
            }
        });
        mRVAttachmentList.setAdapter(mAttachmentAdapter);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Callers add the rendered mail body into this container; this class never fills it itself.
     */
    public RelativeLayout getContentParent() {
        return mMRLContentParent;
    }

    /**
     * The adapter gets a fresh ArrayList copy, so later changes to the caller's list do not reach
     * it, and null is passed through as null. The attachment area is hidden for both null and an
     * empty list, so the copy of an empty list is kept while nothing is shown.
     */
    public void setAttachmentList(@Nullable List<? extends MailAttachmentBaseBean> attachmentList) {
        mAttachmentAdapter.setItemList(attachmentList == null ? null : new ArrayList<>(attachmentList));
        // 附件显隐处理
        mRLAttachmentArea.setVisibility((attachmentList == null || attachmentList.isEmpty()) ? GONE : VISIBLE);
    }
}
