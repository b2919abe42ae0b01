/*
 * Binds a video chat message by sizing its item view to fit a box derived from the screen, then on
 * attach downloads the video through ImageManager and plays it inline. prepareVideo resets the
 * view only when the server message id changes, so rebinding the same message keeps its state.
 * mCancelable tracks the single active download: detach and recycle cancel it and stop playback,
 * and attach starts loading again. Upload progress from handleFileState uses the same progress
 * view, and a successful upload also starts the download. A tap opens the full-screen player once
 * the downloaded file's path is known.
 */
package com.ixlaren.memobile.activity.chat.holder.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.ImageView;

import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.activity.chat.ChatContract;
import com.ixlaren.memobile.activity.videoplay.VideoPlayActivity;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.view.chatitemview.common.VideoChatItemView;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultDetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.io.File;

/**
 * 视频消息的ViewHolder
 */

public class VideoChatHolder extends CommonChatHolder<VideoChatItemView> {

    /**
     * Shared by all instances and computed only by the first constructor call, so later
     * orientation changes do not alter them.
     */
    private static float MAX_WIDTH;
    private static float MAX_HEIGHT;
    private ChatBean mMessage;
    private String mFileState;
    /**
     * Absolute path of the downloaded file, set in onResponse; while it is null, taps on the
     * content do nothing.
     */
    private String mVideoUrl;
    private Cancelable mCancelable;
    /**
     * True from attach until detach or recycle; a finished download plays inline only while this
     * is set.
     */
    private boolean isAttach;

    public VideoChatHolder(Context context) {
        super(new VideoChatItemView(context));
        initMaxWH(context);
    }

    private void initMaxWH(Context context) {
        // Both values at zero means the box has not been computed yet.
        if (MAX_WIDTH == 0f && MAX_HEIGHT == 0f) {
            MAX_WIDTH = context.getResources().getDisplayMetrics().widthPixels;
            MAX_HEIGHT = context.getResources().getDisplayMetrics().heightPixels;
            // Swapping keeps the result independent of orientation. Example: a 1080x2340 portrait
            // screen gives 540 by 585, and landscape metrics of 2340x1080 are swapped first,
            // giving the same box.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                float temp;
                temp = MAX_WIDTH;
                MAX_WIDTH = MAX_HEIGHT;
                MAX_HEIGHT = temp;
            }
            MAX_WIDTH /= 2;
            MAX_HEIGHT /= 4;
        }
    }

    @Override
    protected void setReceiveMainContent(ChatBean message) {
        prepareVideo(message);
    }

    @Override
    protected void setSendMainContent(ChatBean message) {
        prepareVideo(message);
    }

    private void prepareVideo(ChatBean message) {
        String messageId = message.getMsgSvrId();
        String currentMessageId = mMessage == null ? null : mMessage.getMsgSvrId();
        // On the first bind mMessage is null, so any message counts as new and resets the view.
        boolean restore = !messageId.equals(currentMessageId);
        if (restore) {
            mItemView.reset();
            mVideoUrl = null;
            //设置宽度及高度
            SimpleMap params = message.getMessageBody();
            int width = (int) params.getFloat("width");
            int height = (int) params.getFloat("height");
            String path = params.getString("rawPath");
            setVideoItemWH(mItemView, MAX_WIDTH, MAX_HEIGHT, width, height);
            String msgId = message.getMsgSvrId();
            // Writes the limits and id into the message body map itself; loadVideo later passes
            // that same map to ImageManager.loadVideo.
            params.put("maxWidth", MAX_WIDTH);
            params.put("maxHeight", MAX_HEIGHT);
            params.put("rawPath", path);
            params.put("mesSvrId", msgId);
            mMessage = message;
        }
    }

    private void loadVideo() {
        if (mMessage != null) {
            // Cancels any earlier download so that only one set of callbacks writes to this item
            // view.
            cancelRequest();
            // The new ImageView is never attached; the holder relies on the callbacks for progress
            // and the file path.
            handleInView(iBaseView -> mCancelable = ImageManager.get().loadVideo(new ImageView(iBaseView.getActivity()),
                    mMessage.getChatId(),
                    mMessage.getMessageBody(), new DefaultDetailProgressListener<File>() {
                        @Override
                        public void onProgress(long bytesRead, long contentLength) {
                            // Example: 512 of 2048 bytes gives 100 * 512 / 2048 = 25. Multiplying
                            // by 100L first keeps the arithmetic in long and prevents the division
                            // from truncating to 0. The second argument is 1 for download progress
                            // and 0 for upload progress.
                            int percent = (int) (100L * bytesRead / contentLength);
                            mItemView.setProgress(percent, 1);
                        }

                        @Override
                        public void onStart() {
                            mItemView.setProgress(0, 1);
                        }

                        @Override
                        public void onComplete() {
                            mItemView.setProgress(100, 1);
                            // Plays only if the view is still attached and onResponse has already
                            // stored a path.
                            if (isAttach && mVideoUrl != null) {
                                mItemView.play(mVideoUrl);
                            }
                        }

                        @Override
                        public void onResponse(File resource) {
                            mVideoUrl = resource.getAbsolutePath();
                        }
                    }));
        }
    }

    @Override
    public void onViewAttachToWindow(ChatContract.IChatView iChatView) {
        super.onViewAttachToWindow(iChatView);
        isAttach = true;
        mItemView.resetLoadTips();
        loadVideo();
    }

    @Override
    public void onViewDetachFromWindow(ChatContract.IChatView iChatView) {
        super.onViewDetachFromWindow(iChatView);
        resetAll();
    }

    @Override
    public void onViewRecycled(ChatContract.IChatView iChatView) {
        super.onViewRecycled(iChatView);
        mMessage = null;
        resetAll();
    }

    /**
     * Leaves mMessage in place, so after reattaching, prepareVideo still treats the same message
     * as unchanged; only recycle clears it.
     */
    private void resetAll() {
        mFileState = null;
        mVideoUrl = null;
        isAttach = false;
        mItemView.stop();
        cancelRequest();
    }

    private void cancelRequest() {
        if (mCancelable != null) {
            mCancelable.cancel();
            mCancelable = null;
        }
    }

    @Override
    protected void handleFileState(String fileState, int progress) {
        mFileState = fileState;
        // States other than uploading, success and failure leave the progress view untouched.
        if (AttachmentStatus.Uploading.code().equals(fileState)) {
            mItemView.setProgress(progress, 0);
        } else if (AttachmentStatus.UploadSuccess.code().equals(fileState)) {
            mItemView.setProgress(100, 0);
            loadVideo();
        } else if (AttachmentStatus.UploadFail.code().equals(fileState)) {
            mItemView.setProgress(0, 0);
        }
    }

    @Override
    protected void setReceiveListener(ChatBean message) {
        setVideoClickListener(message);
    }

    @Override
    protected void setSendListener(ChatBean message) {
        setVideoClickListener(message);
    }

    /**
     * 视频点击事件，全屏播放
     *
     */
    private void setVideoClickListener(ChatBean message) {
        mItemView.getContentView().setOnClickListener(v -> handleInView(iBaseView -> {
            if (mVideoUrl != null) {
                //前往全屏播放界面
                Activity activity = iBaseView.getActivity();
                SimpleMap params = message.getMessageBody();
                int width = (int) params.getFloat("width");
                int height = (int) params.getFloat("height");
                Intent intent = new Intent(activity, VideoPlayActivity.class);
                intent.putExtra("video_url", mVideoUrl);
                intent.putExtra("video_width", width);
                intent.putExtra("video_height", height);
                activity.startActivity(intent);
            }
        }));
    }


    /**
     * Shrinks by the larger of the two ratios so both sides fit while the aspect ratio is kept; it
     * never enlarges. Example: a 1920x1080 video in a 540x585 box gives scales of 3.56 and 1.85,
     * and 3.56 yields 540x303. A 400x300 video fits as it is. A width or height of zero or less
     * fills the whole box.
     */
    private static void setVideoItemWH(VideoChatItemView itemView, float maxWidth, float maxHeight, int vWidth, int vHeight) {
        if (vHeight > 0 && vWidth > 0) {
            float wScale = vWidth / maxWidth;
            float hScale = vHeight / maxHeight;
            float scale = Math.max(wScale, hScale);
            if (scale > 1) {
                vWidth = (int) (vWidth / scale);
                vHeight = (int) (vHeight / scale);
            }
            itemView.setVideoWH(vWidth, vHeight);
        } else {
            itemView.setVideoWH((int) maxWidth, (int) maxHeight);
        }
    }

}
