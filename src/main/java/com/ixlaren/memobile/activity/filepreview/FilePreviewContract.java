package com.ixlaren.memobile.activity.filepreview;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.event.MsgDownloadEvent;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.io.File;

/**
 * MVP contract. The view renders, the presenter relays between view and model, and the model looks
 * up icons, formats sizes and runs downloads.
 */
interface FilePreviewContract {
    /**
     * Declares the public methods for initializing views.
     */
    interface IFilePreViewView extends IBaseView<IFilePreViewPresenter> {

        void setFileTypeIconByID(int imageResID);

        void setFileName(String attachTitle);

        void setFormatFileSize(String formatFileSize);

        void setFileDownloadProgress(MsgDownloadEvent down);

        void openFile(File file);

        void showDownloadLayout(boolean isVisible);

        void showToast(String msg);

        void changeOpenButtonText(String text);

    }

    /**
     * Defines the public operations for calling model's methods.
     * There also some operations for operating view's interface.
     */
    interface IFilePreViewModel extends IBaseModel {

        /**
         * Returns a drawable id, with a generic icon for extensions it does not know.
         */
        int getImageResID(String attachExt);

        String formatFileSize(long attachSize);

        /**
         * Either opens an existing file or starts a download. If the file lookup fails, neither
         * callback runs.
         */
        void checkFileExistToOpenOrDownload(ChatBean message, OpenOrDownloadCallBack callBack);

        /**
         * 取消下载
         */
        void cancelDownloadIfCan(ChatBean message);

        /**
         * 重新获取cancelabel
         *
         * @param message
         */
        void holdCancelableAgain(ChatBean message);

        /**
         * Check whether the target file exists, and if so, open it.
         *
         * @param message  entity object.
         * @param callBack callback function.
         */
        void checkFileExist(ChatBean message, OpenOrDownloadCallBack callBack);

        /**
         * Defines the callback of downloading or opening operation.
         */
        interface OpenOrDownloadCallBack {

            /**
             * Receives a file that exists and is a regular file.
             */
            void open(File file);

            /**
             * Called after a zero-progress Downloading event is posted and before the download
             * request is issued.
             */
            void download();
        }
    }

    /**
     * Declares the public methods for calling model's methods.
     * 1.from view to presenter ---------------- request logic operation
     * 2.from presenter to view ---------------- notify view do something
     * 3.from model to presenter ---------------- return logic data to presenter
     * 4.from presenter to model ---------------- request logic operation
     */
    interface IFilePreViewPresenter extends IBasePresenter {

        void queryImageResID(String attachExt);

        void buildFormatFileSize(long attachSize);

        void handleFileByChatBean(ChatBean messageInfo, boolean isUseOldIfDownloading);

        void receiveFileDownloadProgress(MsgDownloadEvent down);

        void getCancelableIfDownloadIsStarted(ChatBean mMessage);

        void cancelDownload(ChatBean message);

        void checkFileIsExistAndOpen(ChatBean mMessage);
    }
}
