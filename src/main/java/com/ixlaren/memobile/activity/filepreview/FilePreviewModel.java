/*
 * Model side of the file preview. It maps a file extension to an icon drawable, formats sizes,
 * checks whether the attachment file already exists on disk, and starts or cancels its download.
 * It keeps one Cancelable for the download it started or re-attached to, which cancelDownloadIfCan
 * cancels and clears. When the file is missing, it posts a Downloading event at 0 bytes, calls the
 * callback's download, and then starts the transfer through FileManager.
 */
package com.ixlaren.memobile.activity.filepreview;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatModel;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.event.DownloadEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.MsgDownloadEvent;
import com.ixlaren.memobile.manager.FileManager;
import com.ixlaren.memobile.utils.file.FileUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.http.TaskController;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class FilePreviewModel extends BaseModel implements FilePreviewContract.IFilePreViewModel {
    /**
     * Built once in the static block from lowercase extensions; lookups are exact and
     * case-sensitive, so "JPG" gets the unknown icon.
     */
    private static final Set<Map.Entry<String, Integer>> imageResEntries;

    /**
     * Handle of the current download; set when a download starts or by holdCancelableAgain, and
     * null after it is cancelled.
     */
    private Cancelable mCancelable;

    static {
        Map<String, Integer> imageResMap = new HashMap<>();
        String[] imageSuffix = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
        for (String image : imageSuffix) {
            imageResMap.put(image, R.drawable.item_filechat_icon_jpg);
        }
        String[] radioSuffix =  {"aac","amr","mp3","aiff","wav"};
        for (String radio : radioSuffix) {
            imageResMap.put(radio, R.drawable.item_filechat_icon_mp3);
        }
        String[] videoSuffix = {"m4v","mp4","mov","mpeg-4","avi"};
        for (String video : videoSuffix) {
            imageResMap.put(video, R.drawable.item_filechat_icon_video);
        }
        String[] docSuffix = {"doc", "docx"};
        for (String doc : docSuffix) {
            imageResMap.put(doc, R.drawable.item_filechat_icon_doc);
        }
        String[] htmlSuffix = {"html"};
        for (String html : htmlSuffix) {
            imageResMap.put(html, R.drawable.item_filechat_icon_html);
        }
        String[] pdfSuffix = {"pdf"};
        for (String pdf : pdfSuffix) {
            imageResMap.put(pdf, R.drawable.item_filechat_icon_pdf);
        }
        String[] pptSuffix = {"ppt", "pptx"};
        for (String ppt : pptSuffix) {
            imageResMap.put(ppt, R.drawable.item_filechat_icon_ppt);
        }
        String[] fileSuffix = {"txt","rtf"};
        for (String txt : fileSuffix) {
            imageResMap.put(txt, R.drawable.item_filechat_icon_txt);
        }
        String[] excelSuffix = {"xls", "xlsx"};
        for (String xls : excelSuffix) {
            imageResMap.put(xls, R.drawable.item_filechat_icon_xls);
        }
        String[] zipSuffix = {"zip", "rar"};
        for (String zip : zipSuffix) {
            imageResMap.put(zip, R.drawable.item_filechat_icon_zip);
        }
        String[] apkSuffix = {"apk"};
        for (String apk : apkSuffix) {
            imageResMap.put(apk, R.drawable.item_filechat_icon_apk);
        }
        imageResEntries = imageResMap.entrySet();
    }

    @Override
    public int getImageResID(String attachExt) {
        int resID = R.drawable.item_filechat_icon_unknow;
        if (!"".equals(attachExt)) {
            for (Map.Entry<String, Integer> imageResEntry : imageResEntries) {
                String suffix = imageResEntry.getKey();
                if (suffix.equals(attachExt)) {
                    resID = imageResEntry.getValue();
                    break;
                }
            }
        }
        return resID;
    }



    @Override
    public String formatFileSize(long attachSize) {
        String size = FileUtils.convertFileSize(attachSize);
        return size;
    }

    @Override
    public void checkFileExistToOpenOrDownload(final ChatBean chatBean, final OpenOrDownloadCallBack callBack) {
        // Resolves the local file through ChatModel and acts on the listener result; the callback
        // may be null here.
        new ChatModel().getChatFileByFileId(chatBean.getMsgMediaType(), chatBean.getFileBean().getFileStatus(), chatBean.getMessageBody(), new ActionListener<File>() {
            @Override
            public void onResponse(File message) {
                // Only an existing regular file counts; a missing path or a directory leads to a
                // download.
                if (message != null && message.exists() && message.isFile()) {// 文件已经存在
                    if(callBack != null){
                        callBack.open(message);
                    }
                } else {//未存在
                    String mesSvrId = chatBean.getMsgSvrId();
                    long length = (long) chatBean.getMessageBody().getFloat("length");
                    // The initial event reports 0 of the expected length in bytes, so listeners
                    // can show the download as started before any data arrives.
                    MsgDownloadEvent mEvent = new MsgDownloadEvent(mesSvrId);
                    mEvent.setState(DownloadEvent.State.Downloading);
                    mEvent.setBytesRead(0);
                    mEvent.setContentLength(length);
                    EventManager.postEvent(mEvent, false);

                    if(callBack != null){
                        callBack.download();
                    }

                    SimpleMap bodyMap = chatBean.getMessageBody();
                    // Adds the server message id under "mesSvrId" to the body map passed to the
                    // download.
                    bodyMap.put("mesSvrId", mesSvrId);
                    //去远程服务器下载
                    mCancelable = FileManager.get().broadCastDownloadChatFile(chatBean.getChatId(), chatBean.getUserName(), bodyMap, null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure is only logged; neither callback method runs, so the view is not told.
                VLogger.e(t.getMessage());
            }
        });
    }

    @Override
    public void cancelDownloadIfCan(ChatBean message) {
        //当前下载取消
        if (mCancelable != null) {
            // Cancels the handle and clears it, so a second call, such as the one from onDestroy
            // after a dialog cancel, does nothing.
            mCancelable.cancel();
            mCancelable = null;
        }
    }

    @Override
    public void holdCancelableAgain(ChatBean message) {
        // Looks up the running task whose alias is the server message id, so a screen reopened
        // during a download can cancel it.
        String msgSvrId = message.getMsgSvrId();
        mCancelable = TaskController.get()
                .getRunningTaskForGivenAlias(msgSvrId);
    }

    @Override
    public void checkFileExist(ChatBean chatBean, final OpenOrDownloadCallBack callBack) {
        new ChatModel().getChatFileByFileId(chatBean.getMsgMediaType(), chatBean.getFileBean().getFileStatus(), chatBean.getMessageBody(), new ActionListener<File>() {

            @Override
            public void onResponse(File file) {
                // When the file is absent nothing happens, and no download is started; the
                // callback must be non-null here because it is called without a check.
                if (file != null && file.exists() && file.isFile()) {
                    callBack.open(file);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                VLogger.e(t.getMessage());
            }
        });
    }
}
