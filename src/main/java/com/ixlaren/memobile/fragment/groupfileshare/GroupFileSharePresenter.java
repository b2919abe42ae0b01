/*
 * Presenter for a group's shared files. It loads the file list through the model, deletes and
 * previews files, queues uploads, forwards a file to chosen targets, and turns upload and download
 * events into progress text for the view. The constructor registers the instance with
 * EventManager, so from then on the two @Subscribe handlers receive events on the main thread.
 * uploadFile and the upload handler share mTotalLength and mCurrentLength, which together give one
 * percentage across every file queued since the last reset. Forwarding takes two steps on one
 * ChatModel: canForward yields a forward id, and doForward then uses that id to send the message.
 */
package com.ixlaren.memobile.fragment.groupfileshare;

import android.support.annotation.NonNull;
import android.view.View;

import com.ixlaren.addressBook.request.ListGroupFileRequest;
import com.ixlaren.addressBook.response.GroupFileInfo;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.activity.chat.ChatContract;
import com.ixlaren.memobile.activity.chat.ChatModel;
import com.ixlaren.memobile.activity.chat.bean.SimpleTarget;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.event.ChatRegionUploadEvent;
import com.ixlaren.memobile.event.DownloadEvent;
import com.ixlaren.memobile.event.FileDownloadEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.UploadEvent;
import com.ixlaren.memobile.fragment.groupfileshare.bean.GroupFile;
import com.ixlaren.memobile.fragment.recentcontacts.CacheReleaseModel;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.memobile.manager.FileManager;
import com.ixlaren.memobile.pattern.PatternPresenter;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractMapper;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.utils.FieldUtils;
import com.ixlaren.resource.model.Resource;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class GroupFileSharePresenter extends BasePresenter<GroupFileShareContract.IGroupFileShareView, GroupFileShareContract.IGroupFileShareModel> implements GroupFileShareContract.IGroupFileSharePresenter{

    /**
     * Sum of the sizes of all files queued through uploadFile. It and mCurrentLength go back to 0
     * when a Success event arrives at or past 100%, and when an upload fails.
     */
    private long mTotalLength=0;
    /**
     * Running sum of the bytes-read values carried by upload events. Divided by mTotalLength, it
     * gives the percentage shown to the view.
     */
    private long mCurrentLength=0;

    /**
     * Used only by the list mapper in getGroupFiles, to look up a locally received copy of each
     * group file.
     */
    private CommonModel commonModel;
    public GroupFileSharePresenter(GroupFileShareContract.IGroupFileShareView iChatShareView) {
        super(iChatShareView);
        // Registration is what lets onReceiveDownLoadProgress and onReceiveUpLoadProgress receive
        // events, and it happens before any load or upload call can be made on this instance.
        EventManager.register(this);
        commonModel = new CommonModel();
    }

    @Override
    protected GroupFileShareContract.IGroupFileShareModel initModel() {
        return new GroupFileShareModel();
    }

    @Override
    public void getGroupFiles(String chatId) {
        ListGroupFileRequest listGroupFileRequest = new ListGroupFileRequest();
        listGroupFileRequest.setGroupId(chatId);
        // Requests offset 0 with a limit of 50. No later page is requested anywhere here.
        listGroupFileRequest.setStart(0);
        listGroupFileRequest.setLimit(50);
        getIModel().listGroupFile(listGroupFileRequest, new ActionListener<List<GroupFile>>() {
            @Override
            public void onResponse(List<GroupFile> groupFileInfos) {
                // The view may be gone by the time the response arrives, so every callback reads
                // it again and does nothing when it is null.
                GroupFileShareContract.IGroupFileShareView iView = getIView();
                if (iView != null) {
                    iView.showfiles(groupFileInfos);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                GroupFileShareContract.IGroupFileShareView iView = getIView();
                if (iView != null) {
                    iView.dismissLoading();
                    iView.toastMessage(e.getMessage());
                }
            }
        }, new AbstractMapper<GroupFileInfo, GroupFile>() {
            @Override
            public GroupFile transform(@NonNull GroupFileInfo groupFileInfo) {
                GroupFile groupFile = new GroupFile();
                FieldUtils.copyField(groupFileInfo, groupFile);

                Resource model = commonModel.findImReceiveResource(groupFileInfo.getId());
                if (model != null) {
                    File resultFile = model.getFile();
                    if (resultFile != null && resultFile.exists()) {
                        groupFile.setLocalPath(resultFile.getAbsolutePath());
                    }
                }

                return groupFile;
            }
        });
    }

    @Override
    public void previewFile(GroupFileInfo groupFileInfo, View view) {
        // Only starts the download through FileManager with the id, name, owner name and the
        // clicked view. This method updates no view itself.
        FileManager.get().broadCastDownloadGroupFile(groupFileInfo.getId(), groupFileInfo.getName(), groupFileInfo.getOwnerName(),view);
    }

    @Override
    public void uploadFile(String mChatId, String mChatName, String filePath) {
        // File.length() returns 0 for a missing path, so such a file adds nothing to the total.
        // The size is added before the model call, so this file's progress events are measured
        // against a total that already includes it.
        File file=new File(filePath);
        mTotalLength+=file.length();
        getIModel().uploadGroupFile(filePath, false, mChatId, mChatName, filePath);
    }

    @Override
    public void deleteFile(GroupFile groupFile) {
        // On success the view reloads the list through refreshFiles, so the removed file
        // disappears only after that fetch.
        getIModel().removeGroupFile(groupFile.getId(), new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                GroupFileShareContract.IGroupFileShareView iView = getIView();
                if(iView!=null){
                    iView.dismissLoading();
                    iView.toastMessage("删除文件成功！");
                    iView.refreshFiles();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                GroupFileShareContract.IGroupFileShareView iView = getIView();
                if(iView!=null){
                    iView.dismissLoading();
                    iView.toastMessage(e.getMessage());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDownLoadProgress(FileDownloadEvent event) {
        GroupFileShareContract.IGroupFileShareView iView = getIView();
        if (iView != null) {
            DownloadEvent.State state = event.getState();
            // Downloading events become a percentage, and every other state is treated as finished
            // and hands the event's file to the view. Example: 512 of 2048 bytes gives 0.25, shown
            // as "25%".
            if (state.equals(DownloadEvent.State.Downloading)) {
                //[0,1]
                double radio = (double) event.getBytesRead() / event.getContentLength();
                String progress = new DecimalFormat("#0").format(radio * 100) + "%";
                iView.showDownLoadProgress(progress);
            }else{
                iView.showDownLoadSuccess(event.getFile());
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpLoadProgress(ChatRegionUploadEvent event) {
        GroupFileShareContract.IGroupFileShareView iView = getIView();
        if (iView != null) {
            UploadEvent.State state = event.getState();

            if(state==UploadEvent.State.Fail){
                // The failed file never reaches the current sum, so both start again from 0 and
                // the next upload can reach 100%.
                mTotalLength=0;
                mCurrentLength=0;
                iView.dismissLoading();
                iView.toastMessage(event.getThrowable().getMessage());
                return;
            }
            // Events that arrive while no file has been queued through uploadFile leave
            // mCurrentLength unchanged.
            if(mTotalLength>0){
                mCurrentLength += event.getBytesRead();
            }
            //[0,1]
            double radio = (double) mCurrentLength / mTotalLength;
            if(radio*100<100){
                String progress = new DecimalFormat("#0").format(radio * 100) + "%";
                iView.showUpLoadProgress(progress);
            }else if(state==UploadEvent.State.Success){
                iView.showUpLoadSuccess();
                mTotalLength=0;
                mCurrentLength=0;
            }
        }
    }

    @Override
    public void forward(final GroupFile groupFile, final List<SimpleTarget> targets) {
        // Built once and reused, so the permission check and the send both see the same attachment
        // fields.
        final Map<String, Object> messageBody = getMessageBody(groupFile);
        final ChatContract.IChatModel model = new ChatModel();
        // doForward is reached only through this success callback, with the forward id it returns.
        // A failure at either step shows the same forward-failed text built by
        // PrettyExceptionUtils.
        model.canForward(MsgType.FILE, messageBody, new ActionListener<String>() {
            @Override
            public void onResponse(final String forwardId) {
                doForward(groupFile, model, forwardId, targets, messageBody);
            }

            @Override
            public void onFailure(final Throwable e) {
                handleInView(new PatternPresenter.ViewHandler<GroupFileShareContract.IGroupFileShareView>() {
                    @Override
                    public void onHandle(@NonNull GroupFileShareContract.IGroupFileShareView view) {
                        view.showForwardFailed(groupFile, PrettyExceptionUtils.prettyImTips(e, null));
                    }
                });
            }
        }, true);
    }

    /**
     * Sends the file message with the forward id to the targets, on the same model instance that
     * ran canForward. On success it passes the returned ChatBean to CacheReleaseModel before
     * telling the view.
     */
    private void doForward(final GroupFile groupFile, ChatContract.IChatModel model, String forwardId
            , List<SimpleTarget> targets, Map<String, Object> messageBody) {
        model.forward(forwardId, targets, MsgType.FILE, messageBody, new ActionListener<ChatBean>() {
            @Override
            public void onResponse(ChatBean chatBean) {
                //当转发成功后清除静默
                new CacheReleaseModel().onIoSilentlySuccess(chatBean);
                handleInView(new PatternPresenter.ViewHandler<GroupFileShareContract.IGroupFileShareView>() {
                    @Override
                    public void onHandle(@NonNull GroupFileShareContract.IGroupFileShareView view) {
                        view.showForwardSuccess(groupFile);
                    }
                });
            }

            @Override
            public void onFailure(final Throwable e) {
                handleInView(new PatternPresenter.ViewHandler<GroupFileShareContract.IGroupFileShareView>() {
                    @Override
                    public void onHandle(@NonNull GroupFileShareContract.IGroupFileShareView view) {
                        view.showForwardFailed(groupFile, PrettyExceptionUtils.prettyImTips(e, null));
                    }
                });

            }
        }, true);
    }

    /**
     * Maps the GroupFile onto file-message keys: its id as attachId, its file type as attachExt,
     * then length, md5, and its name as title.
     */
    private Map<String, Object> getMessageBody(GroupFile groupFile) {
        Map<String, Object> messageBody = new HashMap<>();
        messageBody.put("attachId", groupFile.getId());
        messageBody.put("attachExt", groupFile.getFileType());
        messageBody.put("length", groupFile.getLength());
        messageBody.put("md5", groupFile.getMd5());
        messageBody.put("title", groupFile.getName());
        return messageBody;
    }
}
