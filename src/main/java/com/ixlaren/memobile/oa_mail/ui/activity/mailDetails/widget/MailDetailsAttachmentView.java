/*
 * Attachment row in mail details, showing an icon, title, size and a "more" button. It also acts
 * as the download callback for its attachment. Progress events swap the icon for a progress bar
 * and show the percent. Success or failure records on the stored bean whether the file now exists,
 * picks the icon again and brings the icon back. Callbacks may arrive off the UI thread, so
 * visibility and icon changes run at once on the UI thread or are posted to it.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentbean.MailAttachmentBean;
import com.ixlaren.memobile.utils.UIThreadUtil;

import java.io.File;

/**
 * 邮件详情附件item预览图
 */
public class MailDetailsAttachmentView extends MailDetailsAttachmentBaseView {
    @BindView(R.id.pb_attachment_progress)
    ProgressBar mPBAttachmentProgress;
    @BindView(R.id.iv_attachment_icon)
    ImageView mIVAttachmentIcon;
    @BindView(R.id.tv_attachment_title)
    TextView mTVAttachmentTitle;
    @BindView(R.id.tv_attachment_size)
    TextView mTVAttachmentSize;
    @BindView(R.id.iv_more)
    ImageView mIVMore;
    /**
     * Null until setAttachmentData runs. Completion callbacks update this bean's file-exists flag
     * and take the icon from it.
     */
    private MailAttachmentBean mBean;

    public MailDetailsAttachmentView(Context context) {
        super(context);
    }

    public MailDetailsAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailDetailsAttachmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initRootViewById() {
        return R.layout.view_mail_details_attachment_item;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    /**
     * The bean is stored after the views are filled, and a null bean throws at the first getter.
     */
    public void setAttachmentData(MailAttachmentBean attachmentBean) {
        setAttachmentTitle(attachmentBean.getFileName());
        setTVAttachmentSize(attachmentBean.getFormatSize());
        setAttachmentIcon(attachmentBean.getIconResId());
        mBean = attachmentBean;
    }

    public void setAttachmentIcon(@DrawableRes int imgResId) {
        mIVAttachmentIcon.setImageResource(imgResId);
    }

    public void setAttachmentTitle(String title) {
        mTVAttachmentTitle.setText(title);
    }

    public void setTVAttachmentSize(String formatSize) {
        mTVAttachmentSize.setText(formatSize);
    }

    public void setOnMoreClickListener(final View.OnClickListener onClickListener) {
        // The listener receives this row instead of the tapped ImageView, so it can tell which
        // attachment the tap belongs to.
        mIVMore.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(MailDetailsAttachmentView.this);
            }
        });
    }

    /**
     * Only views whose visibility differs get a runnable. For example, isToIcon=false with the
     * icon VISIBLE and the bar GONE queues both changes: the icon to GONE and the bar to VISIBLE.
     * If both already match, nothing is run or posted.
     */
    private void switchIconArea(boolean isToIcon) {
        int iconVisibility = isToIcon ? VISIBLE : GONE;
        int progressVisibility = isToIcon ? GONE : VISIBLE;
        Runnable[] runnables = new Runnable[]{
                mIVAttachmentIcon.getVisibility() != iconVisibility ? () -> mIVAttachmentIcon.setVisibility(iconVisibility) : null,
                mPBAttachmentProgress.getVisibility() != progressVisibility ? () -> mPBAttachmentProgress.setVisibility(progressVisibility) : null,
        };
        boolean hasSwitch = runnables[0] != null || runnables[1] != null;
        if (hasSwitch) {
            Runnable switchRunnable = () -> {
                for (Runnable runnable : runnables) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            };
            // View.post runs the runnable on the UI thread. A view not yet attached holds it until
            // attachment.
            if (UIThreadUtil.isInUIThread()) {
                switchRunnable.run();
            } else {
                post(switchRunnable);
            }
        }
    }

    /**
     * Runs as one unit on the UI thread, so the bean update, the icon change and the switch back
     * to the icon happen in order.
     */
    private void changeAndShowIcon(boolean isExitsFile) {
        Runnable changeAndShowIconRunnable = () -> {
            // Without a bean, the icon area still switches back, but the icon resource stays as it
            // was.
            if (mBean != null) {
                mBean.setFileExits(isExitsFile);
                setAttachmentIcon(mBean.getIconResId());
            }
            switchIconArea(true);
        };
        if (UIThreadUtil.isInUIThread()) {
            changeAndShowIconRunnable.run();
        } else {
            post(changeAndShowIconRunnable);
        }
    }

    /**
     * The visibility switch may be posted while the progress value is set on the calling thread at
     * once, so the bar can get its value before it becomes visible.
     */
    @Override
    public void onProgress(MailDetailsAttachmentBaseView mailAttachmentView, int percent) {
        switchIconArea(false);
        mPBAttachmentProgress.setProgress(percent);
    }

    @Override
    public void onSuccess(MailDetailsAttachmentBaseView mailAttachmentView, File downloadAttachmentFile, boolean isSuccess) {
        // The file counts as present only if it is non-null, exists and is a regular file. The
        // isSuccess flag is not consulted.
        changeAndShowIcon(downloadAttachmentFile != null && downloadAttachmentFile.exists() && downloadAttachmentFile.isFile());
    }

    @Override
    public void onFail(MailDetailsAttachmentBaseView mailAttachmentView, Throwable e) {
        // Failure always marks the file as missing before the icon is restored.
        changeAndShowIcon(false);
    }

}
