/*
 * Opens a local file and offers to forward it to chat members. openFile first checks the file.
 * Files ending in .aip go to a dedicated preview screen. Other files go to a routed file-preview
 * service when one exists, with top-bar options to forward the file or open it in another app;
 * without that service the file goes straight to another app. Forwarding builds a share bean and
 * turns its entries into parallel lists of message types and contents. It then opens the member
 * picker with the activity saved by the last openFile call.
 */
package com.ixlaren.memobile.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.address.transfer.TransferSelectMemberMainActivity;
import com.ixlaren.memobile.aip.AipPreviewActivity;
import com.ixlaren.memobile.fileload.LoadFileService;
import com.ixlaren.memobile.utils.FileUIUtil;
import com.ixlaren.memobile.utils.ShareUtil;
import com.ixlaren.memobile.utils.file.FileUtils;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.xrouter.launcher.XRouter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理文件的打开，分享
 */

public class FileOpenManager {
    /**
     * Created eagerly when the class loads; shared by all callers.
     */
    private static FileOpenManager INSTANCE = new FileOpenManager();

    public static FileOpenManager get() {
        return INSTANCE;
    }

    /**
     * Request code passed to the member picker with the share data.
     */
    private final static int REQUEST_SHARE_FILE = 0X26A;

    /**
     * Replaced on every openFile call. A weak reference lets the activity be collected, in which
     * case the picker receives null.
     */
    private WeakReference<Activity> mActRef;

    public void openFile(final Activity activity, final File file) {
        mActRef = new WeakReference<>(activity);
        if (!FileUIUtil.checkFileValidity(activity, file)) {
            return;
        }
        // The extension is lowercased before the check, so ".AIP" also opens in the preview
        // screen.
        String exspansion = FileUtils.getExspansion(file.getName());
        if (exspansion.toLowerCase().endsWith(".aip")) {
            AipPreviewActivity.start(activity, file.getAbsolutePath());
            return;
        }

        // Null when no implementation of the preview service is registered with the router.
        LoadFileService loadFileService = XRouter.get().navigation(LoadFileService.class);
        // 无文件预览服务时交由其他应用打开
        if (loadFileService == null) {
            FileUIUtil.openFile(activity, file);
        } else {
            ArrayList<String> opts = new ArrayList<>();
            opts.add(activity.getString(R.string.send_to_friend));
            opts.add(activity.getString(R.string.open_with_other_app));
            // Option indexes follow the order of opts: 0 forwards the file, 1 opens it in another
            // app.
            loadFileService.setTopBarOptions(opts, (actionItem, index) -> {
                switch (index) {
                    case 0:// 转发
                        if (!TextUtils.isEmpty(file.getAbsolutePath())) {
                            List<String> shareFilePathList = new ArrayList<>();
                            shareFilePathList.add(file.getAbsolutePath());
                            //发送
                            ShareUtil.ShareBean shareBean = ShareUtil.buildShareBean(null, null, shareFilePathList, null);
                            startSelectMember(shareBean);
                        }
                        break;
                    case 1:// 打开方式
                        FileUIUtil.openFile(activity, file);
                        break;
                }
            }).loadFile(file);
        }
    }


    //普通分享
    private void startSelectMember(ShareUtil.ShareBean<?> mShareBean) {
        // The two lists grow together, so the type at index i describes the content at index i.
        // Files and images come first, then plain text, then HTML, which is sent with the TXT
        // type.
        List<Object> dataList = new ArrayList<>();
        List<Integer> messageTypeList = new ArrayList<>();
        //文件 图片分享
        List<String> uriDataList = mShareBean.getUriDataList();
        for (String uriData : uriDataList) {
            boolean isImage = FileUtils.fileIsImage(uriData);
            if (isImage) {
                messageTypeList.add(MsgType.IMG.getKeyCode());
            } else {
                messageTypeList.add(MsgType.FILE.getKeyCode());
            }
            dataList.add(uriData);
        }
        //其他文本
        List<CharSequence> textDataList = mShareBean.getTextDataList();
        for (CharSequence textData : textDataList) {
            messageTypeList.add(MsgType.TXT.getKeyCode());
            dataList.add(textData.toString());
        }
        //html文本
        List<String> htmlTextDataList = mShareBean.getHtmlTextDataList();
        for (String htmlTextData : htmlTextDataList) {
            messageTypeList.add(MsgType.TXT.getKeyCode());
            dataList.add(htmlTextData);
        }
        startSelectMembersToShareFile(messageTypeList, dataList);
    }

    public void startSelectMembersToShareFile(List<Integer> msgTypeList, List<?> msgContentList) {
        // May pass null if openFile was never called or the activity has been collected.
        Activity act = mActRef == null ? null : mActRef.get();
        TransferSelectMemberMainActivity.startWithShareMode(act, REQUEST_SHARE_FILE, msgTypeList, msgContentList, false);
    }
}
