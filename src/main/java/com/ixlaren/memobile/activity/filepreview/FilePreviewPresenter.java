/*
 * Bridges the file-preview view and its model: each request asks the model for an icon, a
 * formatted size or whether a chat message's file is present, then pushes the result into the view
 * if the view is still attached. The constructor registers with the event manager, so
 * download-progress events reach receiveFileDownloadProgress for as long as that registration
 * lasts. The two file checks differ in what happens when the file is absent: one shows the
 * download layout or a failure toast, the other only relabels the open button.
 */
package com.ixlaren.memobile.activity.filepreview;

import android.support.annotation.NonNull;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.filepreview.FilePreviewContract.IFilePreViewModel;
import com.ixlaren.memobile.activity.filepreview.FilePreviewContract.IFilePreViewPresenter;
import com.ixlaren.memobile.activity.filepreview.FilePreviewContract.IFilePreViewView;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.MsgDownloadEvent;
import com.ixlaren.memobile.pattern.PatternPresenter.ViewHandler;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilePreviewPresenter extends BasePresenter<IFilePreViewView,IFilePreViewModel> implements
        IFilePreViewPresenter {

    /**
     * Registering here lets receiveFileDownloadProgress get download events as soon as the
     * presenter exists.
     */
    FilePreviewPresenter(IFilePreViewView iFilePreViewView) {
        super(iFilePreViewView);
        EventManager.register(this);
    }

    @Override
    protected IFilePreViewModel initModel() {
        return new FilePreviewModel();
    }

    /**
     * Gets the icon resource for the extension from the model and hands it to the view; if the
     * view is already gone, the result is dropped.
     */
    @Override
    public void queryImageResID(String extenName) {
        int imageRes = getIModel().getImageResID(extenName);
        IFilePreViewView iFilePreViewView = getIView();
        if (iFilePreViewView != null) {
            iFilePreViewView.setFileTypeIconByID(imageRes);
        }
    }

    @Override
    public void buildFormatFileSize(long fileSize) {
        String formatFileSize = getIModel().formatFileSize(fileSize);
        IFilePreViewView iFilePreViewView = getIView();
        if (iFilePreViewView != null) {
            iFilePreViewView.setFormatFileSize(formatFileSize);
        }
    }

    /**
     * Asks the model whether the chat bean's file is present; a found file is opened, otherwise
     * isDownloading chooses between showing the download layout and a failure toast.
     */
    @Override
    public void handleFileByChatBean(ChatBean chatBean,final boolean isDownloading) {
        getIModel().checkFileExistToOpenOrDownload(chatBean, new IFilePreViewModel
                .OpenOrDownloadCallBack() {
            @Override
            public void open(File file) {
                IFilePreViewView iFilePreViewView = getIView();
                if (iFilePreViewView != null){
                    iFilePreViewView.openFile(file);
                }
            }

            @Override
            public void download() {
                IFilePreViewView iFilePreViewView = getIView();
                if (iFilePreViewView != null){
                    if (isDownloading) {
                        iFilePreViewView.showDownloadLayout(true);
                    }else {
                        iFilePreViewView.showToast("打开文件失败");
                    }
                }
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the view can update its progress
     * widgets directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveFileDownloadProgress(MsgDownloadEvent msgDownloadEvent) {
        IFilePreViewView iFileListView = getIView();
        if (null != iFileListView) {
            iFileListView.setFileDownloadProgress(msgDownloadEvent);
        }

    }

    @Override
    public void cancelDownload(ChatBean chatBean) {
        getIModel().cancelDownloadIfCan(chatBean);
    }

    @Override
    public void getCancelableIfDownloadIsStarted(ChatBean chatBean) {
        getIModel().holdCancelableAgain(chatBean);
    }

    @Override
    public void checkFileIsExistAndOpen(ChatBean chatBean) {
        getIModel().checkFileExist(chatBean, new IFilePreViewModel.OpenOrDownloadCallBack() {
            @Override
            public void open(final File openFile) {
                handleInView(new ViewHandler<IFilePreViewView>() {
                    @Override
                    public void onHandle(@NonNull IFilePreViewView iFilePreViewView) {
                        iFilePreViewView.openFile(openFile);
                    }
                });
            }

            @Override
            public void download() {
                handleInView(new ViewHandler<IFilePreViewView>() {
                    @Override
                    public void onHandle(@NonNull IFilePreViewView iFilePreViewView) {
                        iFilePreViewView.changeOpenButtonText(iFilePreViewView.getActivity()
                                .getString(R.string.click_to_download));
                    }
                });
            }
        });
    }
}
