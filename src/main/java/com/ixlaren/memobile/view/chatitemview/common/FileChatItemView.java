/*
 * Shows a file message in a chat item: the layout supplies icon, name, size, state and progress
 * views bound by ButterKnife, and callers fill them through the public setters. Send and receive
 * variants differ only in the progress bar's drawable. The bar starts hidden in initChildData, and
 * setProgress shows it only while a transfer is partway through, so the setters should run after
 * the view has been initialised and bound.
 */
package com.ixlaren.memobile.view.chatitemview.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.manager.FileIconManager;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.file.FileUtils;

public class FileChatItemView extends CommonChatItemView {

    @BindView(R.id.iv_icon)
    ImageView mIVIcon;
    @BindView(R.id.tv_filename)
    TextView mTVFileName;
    @BindView(R.id.tv_attachext)
    TextView mTVFileType;
    @BindView(R.id.tv_filesize)
    TextView mTVFileSize;
    @BindView(R.id.tv_state)
    TextView mTVState;
    @BindView(R.id.pbar_progress)
    ProgressBar mPBarProgress;

    public FileChatItemView(Context context) {
        super(context);
    }

    @Override
    protected void initChildFields() {

    }

    @Override
    protected int getMessageContentById() {
        return R.layout.item_rv_chatarea_filechat;
    }

    @Override
    protected boolean setMessageContent(RelativeLayout containView) {
        return false;
    }

    @Override
    protected void initChildData(ViewGroup rootView) {
        // Hidden at start; setProgress reveals it only for values strictly between 0 and 100.
        mPBarProgress.setVisibility(GONE);
    }

    @Override
    protected void initChildListener() {

    }

    @Override
    protected void setSendMessageContentLayout() {
        mPBarProgress.setProgressDrawable(ResourcesUtil.getResourcesDrawable(mContext, R.drawable.layerlist_filechat_progress_send));
    }

    @Override
    protected void setReceiveMessageContentLayout() {
        mPBarProgress.setProgressDrawable(ResourcesUtil.getResourcesDrawable(mContext, R.drawable.layerlist_filechat_progress_receive));
    }

    public void setFileName(String fileName) {
        mTVFileName.setText(fileName);
    }

    public void setFileSize(long fileSize) {
        // FileUtils.convertFileSize turns the raw byte count into the displayed text.
        String fileSizeStr = FileUtils.convertFileSize(fileSize);
        mTVFileSize.setText(fileSizeStr);
    }

    public void setFileType(String fileType) {
        // Only the icon changes here; the file type text view is left as it is.
        mIVIcon.setImageResource(FileIconManager.getAppIconResId(fileType));
    }

    /**
     * For example, 50 shows the bar, while 0, 100 or any out-of-range value hides it. Visibility
     * is changed only when it differs, and the value reaches the bar in every case.
     */
    public void setProgress(int progress) {
        if (progress > 0 && progress < 100) {
            if (mPBarProgress.getVisibility() != View.VISIBLE) {
                mPBarProgress.setVisibility(VISIBLE);
            }
        } else {
            if (mPBarProgress.getVisibility() != View.GONE) {
                mPBarProgress.setVisibility(GONE);
            }
        }
        mPBarProgress.setProgress(progress);
    }

    public void setState(String state) {
        mTVState.setText(state);
    }

    public void setSource(String source) {
        // Stays null for a null or empty source, so setAdditional receives null in that case.
        TextView additional = null;

        if (!TextUtils.isEmpty(source)) {
            Context context = getContext();
            additional = new TextView(context);
            additional.setBackgroundResource(R.drawable.bg_shape_round_gary);
            // Computed from 3 through DensityUtil.dip2pxInt; the horizontal padding is twice the
            // vertical one.
            int padding = DensityUtil.dip2pxInt(context, 3);
            additional.setPadding(padding * 2, padding, padding * 2, padding);
            // TextView.setTextSize uses scaled pixels by default, so this is 10 sp, drawn as
            // opaque white text on a rounded background.
            additional.setTextSize(10);
            additional.setTextColor(0xffffffff);
            additional.setText(source);
        }

        setAdditional(additional);
    }
}
