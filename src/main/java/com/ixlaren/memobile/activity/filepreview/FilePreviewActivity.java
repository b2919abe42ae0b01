/*
 * Shows one chat file attachment (its icon, name and size), then either opens the file or
 * downloads it first, showing progress and offering a cancel option. It acts as the view of a
 * presenter: it reads the ChatBean from the intent, asks the presenter for the icon resource and
 * the formatted size, and receives results back through the view methods. Download events reach
 * setFileDownloadProgress, which updates the progress, opens the file on success, or shows a
 * message on failure or cancel. mMessage is null until initData stores it, and the click listeners
 * and event handling read it.
 */
package com.ixlaren.memobile.activity.filepreview;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.event.MsgDownloadEvent;
import com.ixlaren.memobile.manager.FileOpenManager;
import com.ixlaren.memobile.utils.NetworkUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.io.File;
import java.util.Locale;

public class FilePreviewActivity extends
        BaseActivity<FilePreviewContract.IFilePreViewPresenter>
        implements FilePreviewContract.IFilePreViewView {
    /**
     * Intent extra key; its value must be a Serializable ChatBean, otherwise the activity finishes
     * during initData.
     */
    public static final String CHAT_BEAN = "chat_bean";
    private static final int REQUEST_SHARE_FILE = 0x1E8;
    private ImageView mIVFileTypeIcon;
    private TextView mTVFileName;
    private TextView mTVFileSize;
    private TextView mTVOpenBtn;
    private RelativeLayout mRLDownloadLayout;
    private ProgressBar mPBarProgress;
    private TextView mTVProgressTips;
    /**
     * The attachment message being previewed, read from the intent by initChatBean.
     */
    private ChatBean mMessage;
    private TextView mTVCancelDownloadBtn;
    /**
     * The cancel-confirmation dialog while it exists, otherwise null; every terminal download
     * state closes it through dismissCancelDialog.
     */
    private CustomDialog mCancelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected FilePreviewContract.IFilePreViewPresenter initPresenter() {
        return new FilePreviewPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_filepreview);
    }

    @Override
    protected void initViews() {
        mIVFileTypeIcon = (ImageView) getViewById(R.id.iv_file_type_icon);
        mTVFileName = (TextView) getViewById(R.id.tv_file_name);
        mTVFileSize = (TextView) getViewById(R.id.tv_file_size);
        mTVOpenBtn = (TextView) getViewById(R.id.tv_open_btn);
        mRLDownloadLayout = (RelativeLayout) getViewById(R.id.rl_download_layout);
        mPBarProgress = (ProgressBar) getViewById(R.id.pbar_progress);
        mTVProgressTips = (TextView) getViewById(R.id.tv_progress_tips);
        mTVCancelDownloadBtn = (TextView) getViewById(R.id.tv_cancel_download_btn);
    }

    @Override
    protected void initListener() {
        /**open点击事件**/
        mTVOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true, the same value initData passes on network type 4; the
                // download-success path passes false.
                getIPresenter().handleFileByChatBean(mMessage, true);
            }
        });
        /**取消下载事件**/
        mTVCancelDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCancelDialog = new CustomDialog(FilePreviewActivity.this, true, true, true,
                        "提示", true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // cancel downloading.
                                getIPresenter().cancelDownload(mMessage);
                                // Restores the open button and resets the progress right away
                                // rather than waiting for a Cancel event.
                                showDownloadLayout(false);
                                updateProgress(0);
                            }
                        }, true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // dismiss the dialog.
                                dismissCancelDialog();
                            }
                        });
                mCancelDialog.setTitleSize(18);
                mCancelDialog.setTitleLineVisible(View.GONE);
                mCancelDialog.setBodyText(getString(R.string.cancel_download_tips));
                // change the ok button color.
                int okColor = ResourcesUtil.getResourcesColor(FilePreviewActivity.this,
                        R.color.blue_theme);
                mCancelDialog.getOkView().setTextColor(okColor);
                mCancelDialog.show();
            }
        });
    }

    /**
     * Does nothing when no dialog exists, so each download outcome can call it unconditionally;
     * clearing the field lets the next click build a fresh dialog.
     */
    private void dismissCancelDialog() {
        if (mCancelDialog != null) {
            if (mCancelDialog.isShowing()) {
                mCancelDialog.dismiss();
            }
            mCancelDialog = null;
        }
    }

    @Override
    protected void initData() {
        // When the intent lacks a ChatBean, initChatBean has already called finish(), so no views
        // are filled.
        boolean isInit = initChatBean();
        if (!isInit) return;
        /**构架格式化文件大小**/
        SimpleMap bodyMap = mMessage.getMessageBody();
        /** 方案：获取图片类型图标 **/
        String attachExt = bodyMap.getString("attachExt");
        getIPresenter().queryImageResID(attachExt);
        /**获取显示文件名**/
        String attachTitle = bodyMap.getString("title");
        setFileName(attachTitle);
        /**获取格式化后文件大小**/
        float length = bodyMap.getFloat("length");
        // The length is stored as a float in the body map; the cast truncates it, e.g. 1536.9
        // becomes 1536 bytes.
        long attachSize = (long) length;
        getIPresenter().buildFormatFileSize(attachSize);
        AttachmentStatus attachmentStatus = mMessage.getFileBean()
                .getFileStatus();
        // If a download is already running, the cancel handle is re-attached and progress resumes
        // from the percentage stored under "progress" in the extras.
        if (AttachmentStatus.Downloading.equals(attachmentStatus)) {//正在下载的
            //获取是否可以取消
            getIPresenter().getCancelableIfDownloadIsStarted(mMessage);
            showDownloadLayout(true);
            int downloadProgress = mMessage.getExtras().getInt("progress");
            updateProgress(downloadProgress);
        }
        int currentType = NetworkUtils.getNetWorkType(this);
        // On network type 4 the presenter is asked to handle the file at once; on any other type
        // it is only asked to check for an existing file and open it.
        if (currentType == 4) {
            getIPresenter().handleFileByChatBean(mMessage, true);
        } else {
            getIPresenter().checkFileIsExistAndOpen(mMessage);
        }
    }

    /**
     * Returns false and finishes the activity when the extra is missing; callers must stop in that
     * case.
     */
    public boolean initChatBean() {
        mMessage = (ChatBean) getIntent().getSerializableExtra(
                CHAT_BEAN);
        if (mMessage == null) {
            VLogger.e("缺少ChatBean，无法进行初始化！");
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void setFileTypeIconByID(int imageResID) {
        mIVFileTypeIcon.setImageResource(imageResID);
    }

    @Override
    public void setFileName(String attachTitle) {
        mTVFileName.setText(attachTitle);
    }

    @Override
    public void setFormatFileSize(String formatFileSize) {
        mTVFileSize.setText(formatFileSize);
    }

    @Override
    public void setFileDownloadProgress(MsgDownloadEvent event) {
        // Every event is filtered by message id, so events of other messages are ignored.
        final String downloadMsgId = event.getMsgId();
        final String currentMsgId = mMessage.getMsgSvrId();
        if (downloadMsgId == null || !downloadMsgId.equals(currentMsgId)) return;
        switch (event.getState()) {
            case Downloading:
                if (downloadMsgId != null && downloadMsgId.equals(currentMsgId)) {
                    long bytesRead = event.getBytesRead();
                    long contentLength = event.getContentLength();
                    int progress;
                    // Computes the percentage in float to avoid integer truncation before
                    // dividing, e.g. 512 of 2048 bytes gives 25; a zero content length gives 0
                    // instead of dividing by zero.
                    if (contentLength != 0) {
                        progress = (int) ((bytesRead * 100f) / contentLength);
                    } else {
                        progress = 0;
                    }
                    updateProgress(progress);
                }
                break;
            // Hides the progress, closes any open dialog, and hands the file back to the presenter
            // with false.
            case Success:
                showDownloadLayout(false);
                dismissCancelDialog();
                getIPresenter().handleFileByChatBean(mMessage, false);
                break;
            // Fail and Cancel both restore the open button and close the dialog; they differ only
            // in the toast ("download failed" versus "download cancelled").
            case Fail:
                showDownloadLayout(false);
                dismissCancelDialog();
                showToast("下载失败");
                break;
            case Cancel:
                showDownloadLayout(false);
                dismissCancelDialog();
                showToast("下载取消");
                break;
        }
    }

    /**
     * Updates the downloading progress.
     *
     * @param progress current progress.
     */
    private void updateProgress(int progress) {
        // Shows the percentage with a literal percent sign, e.g. 42 gives "已下载：42%", with digits
        // formatted for the default locale.
        mPBarProgress.setProgress(progress);
        mTVProgressTips.setText(String.format(Locale.getDefault(), "已下载：%d%%", progress));
    }

    @Override
    public void openFile(File file) {
        // Sets the button label before handing the file to FileOpenManager, then calls
        // finishActivity.
        mTVOpenBtn.setText(getString(R.string.open));
        FileOpenManager.get().openFile(this, file);
        finishActivity();
    }

    @Override
    public void showDownloadLayout(boolean isVisible) {
        // The open button and the download layout are never shown together, and every switch
        // resets the progress to 0.
        if (isVisible) {
            mTVOpenBtn.setVisibility(View.GONE);
            mRLDownloadLayout.setVisibility(View.VISIBLE);
        } else {
            mRLDownloadLayout.setVisibility(View.GONE);
            mTVOpenBtn.setVisibility(View.VISIBLE);
        }
        updateProgress(0);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void changeOpenButtonText(String text) {
        mTVOpenBtn.setText(text);
    }

    @Override
    protected void onDestroy() {
        // Asks the presenter to cancel this message's download before the base class is torn down,
        // so leaving the screen stops the transfer it tracks.
        getIPresenter().cancelDownload(mMessage);
        super.onDestroy();
    }
}
