/*
 * Renders an image chat message as a bubble sized from the image's thumbnail dimensions, loads the
 * picture through ImageManager with progress feedback, and opens an image browser on tap. Send and
 * receive binding both go through showImage, which puts the max box into the message body params,
 * sizes the ImageView via thumbnail and fitImgSize, then starts the load. The server message id
 * captured there is what attach and detach register with ImgMsgInfoManager while the view is on
 * screen, and it is cleared on recycle. The screen-derived limits and the last click time are
 * static, so every image holder shares them.
 */
package com.ixlaren.memobile.activity.chat.holder.common;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;

import com.ixlaren.common.util.Pair;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatContract;
import com.ixlaren.memobile.activity.chat.manager.ChatIBManager;
import com.ixlaren.memobile.activity.chat.manager.ImgMsgInfoManager;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.view.chatitemview.common.ImageChatItemView;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultDetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.TransportStatus;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.FileBean;

import java.io.File;

public class ImageChatHolder extends CommonChatHolder<ImageChatItemView> {
    /**
     * Minimum milliseconds between two accepted taps; a tap inside this window after the previous
     * accepted one is dropped.
     */
    private static final int GAP = 500;
    /**
     * Size limits are computed once, from the first holder's context, and then shared by all
     * instances; MAX values are pixels, MIN values are 36dp converted to pixels.
     */
    private static float MAX_WIDTH;
    private static float MAX_HEIGHT;
    private static int MIN_WIDTH;
    private static int MIN_HEIGHT;
    /**
     * Static, so the debounce spans every image bubble, not just the one tapped.
     */
    private static long LAST_CLICK_TIME;
    private String mMsgId;

    public ImageChatHolder(Context context) {
        super(new ImageChatItemView(context));
        initMaxWH(context);
    }

    private void initMaxWH(Context context){
        // Both are zero only before the first run, so later holders reuse the first result even if
        // the orientation has changed since.
        if (MAX_WIDTH==0&&MAX_HEIGHT==0){
            MIN_WIDTH = MIN_HEIGHT = DensityUtil.dip2pxInt(context, 36);
            MAX_WIDTH = context.getResources().getDisplayMetrics().widthPixels;
            MAX_HEIGHT = context.getResources().getDisplayMetrics().heightPixels;
            // In landscape the two sides are swapped with add and subtract, so the limits derive
            // from portrait width and height: a 1920x1080 landscape screen becomes 1080 and 1920,
            // then 540 by 480 after the divisions below.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                MAX_WIDTH = MAX_WIDTH + MAX_HEIGHT;
                MAX_HEIGHT = MAX_WIDTH - MAX_HEIGHT;
                MAX_WIDTH = MAX_WIDTH - MAX_HEIGHT;
            }
            MAX_WIDTH /= 2;
            MAX_HEIGHT /= 4;
        }
    }

    @Override
    protected void setReceiveMainContent(final ChatBean message) {
        showImage(message);
    }

    @Override
    protected void setSendMainContent(final ChatBean message) {
        showImage(message);
    }

    /**
     * Order matters: the max box must be in params before fitImgSize reads it, and fitImgSize
     * writes the fitted thumbw and thumbh back into params before loadChatImg receives them.
     */
    private void showImage(final ChatBean message){
        SimpleMap params = message.getMessageBody();
        mMsgId = message.getMsgSvrId();
        params.put("maxWidth", MAX_WIDTH);
        params.put("maxHeight", MAX_HEIGHT);
        ImageView iv =mItemView.getImageView();
        // The file id serves as the shared-element transition name; the click handler passes the
        // same file id to the image browser along with this view.
        ViewCompat.setTransitionName(iv,message.getFileBean().getFileId());
        fitImgSize(params, iv);
        params.put("mesSvrId", mMsgId);
        ImageManager.get().loadChatImg(iv, message.getChatId(), params, new DefaultDetailProgressListener<File>() {
            @Override
            public void onProgress(long byteRead, long contentLength) {
                // Integer percent of bytes read, e.g. 50 of 200 gives 25; the multiplication is
                // done in long before dividing, so small fractions are not truncated to zero.
                mItemView.setProgress((int) (100 * byteRead / contentLength), false);
            }

            @Override
            public void onStart() {
                mItemView.setProgress(0, false);
            }

            @Override
            public void onComplete() {
                mItemView.setProgress(100, false);
            }
        });
    }

    @Override
    protected void onMessageStateChange(TransportStatus msgState) {
        // The bubble is not clickable while the message is sending; every other state enables it.
        mItemView.getContentView().setEnabled(TransportStatus.SENDING == msgState ? false : true);

    }

    @Override
    protected void handleFileState(String fileState, int progress) {
        // Only the three upload states are handled; any other file state leaves the view
        // unchanged. A failed upload marks the bubble failed and passes -1 as progress.
        if (AttachmentStatus.Uploading.code().equals(fileState)) {
            mItemView.setProgress(progress, true);
        } else if (AttachmentStatus.UploadSuccess.code().equals(fileState)) {
            mItemView.setProgress(100, false);
        } else if (AttachmentStatus.UploadFail.code().equals(fileState)) {
            mItemView.setFail(true);
            mItemView.setProgress(-1, false);
        }
    }

    @Override
    protected void setReceiveListener(ChatBean message) {
        setImageListener(message);
    }

    @Override
    protected void setSendListener(ChatBean message) {
        setImageListener(message);
    }

    private void setImageListener(ChatBean message){
        // The message travels on the view tag so the one shared click listener can tell which
        // message was tapped.
        mItemView.getContentView().setTag(R.id.chatbean_image_tag, message);
        mItemView.getContentView().setOnClickListener(
                mClickListener
        );
    }

    @Override
    public void onViewAttachToWindow(ChatContract.IChatView chatView) {
        super.onViewAttachToWindow(chatView);
        // mMsgId was set by showImage during binding, so this registers the id of the message
        // currently bound.
        ImgMsgInfoManager.getInstant().attach(mMsgId, mItemView.getImageView());
    }

    @Override
    public void onViewDetachFromWindow(ChatContract.IChatView chatView) {
        super.onViewDetachFromWindow(chatView);
        ImgMsgInfoManager.getInstant().detach(mMsgId);
    }

    /**
     * Fits the thumbnail size from params into the maxWidth by maxHeight box. With a 540x480 box,
     * 1080x480 gives scale 2 and shrinks to 540x240; 100x60 gives about 0.185, which is at most
     * 0.3, so it becomes about 0.309 and the size is taken from the box, 166x148, not from the
     * image's own ratio. Scales above 0.3 and up to 1 keep the original size; a zero width or
     * height yields the full box.
     */
    public static Pair<Integer, Integer> thumbnail(@NonNull SimpleMap params){
        int thumbw = (int) params.getFloat("thumbw");
        int thumbh = (int) params.getFloat("thumbh");
        final int maxWidth = (int) params.getFloat("maxWidth");
        final int maxHeight = (int) params.getFloat("maxHeight");
        if (thumbw != 0 && thumbh != 0) {
            float scale = getImageScale(maxWidth, maxHeight,
                    thumbw, thumbh);
            if (scale > 1) {
                thumbw = (int) (thumbw / scale);
                thumbh = (int) (thumbh / scale);
            }else if (scale <= 0.3f) {
                scale *= 1 / 0.6f;
                thumbw = (int)(maxWidth * scale);
                thumbh = (int)(maxHeight * scale);
            }
        } else {
            thumbw = maxWidth;
            thumbh = maxHeight;
        }
        return Pair.create(thumbw,thumbh);
    }

    private static void fitImgSize(@NonNull SimpleMap params, ImageView iv){
        Pair<Integer, Integer> wh = thumbnail(params);
        int thumbw = wh.first;
        int thumbh = wh.second;
        params.put("thumbw", thumbw);
        params.put("thumbh", thumbh);
        // Sizes below 36dp are raised to the minimum for layout only; params keep the unclamped
        // values.
        iv.getLayoutParams().width = thumbw < MIN_WIDTH ? MIN_WIDTH : thumbw;
        iv.getLayoutParams().height = thumbh < MIN_HEIGHT ? MIN_HEIGHT : thumbh;
        iv.requestLayout();
        // A placeholder cropped to the new bounds shows until the load replaces it.
        iv.setImageResource(R.drawable.common_empty_photo);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Returns the larger of the two size-to-limit ratios, i.e. the factor by which the image
     * overflows its tighter dimension.
     */
    private static float getImageScale(float maxW, float maxH, float pathW,
                                       float pathH) {
        float scaleW = pathW / maxW;
        float scaleH = pathH / maxH;
        if (scaleW > scaleH) {
            return scaleW;
        } else {
            return scaleH;
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The debounce check and the lookup run inside the presenter callback, so the last
            // click time is updated only when that callback runs.
            handleInPresenter(presenter -> {
                long nowClickTime = System.currentTimeMillis();
                if ((nowClickTime - LAST_CLICK_TIME) < GAP) {
                    return;
                }
                LAST_CLICK_TIME = nowClickTime;
                ChatBean mesItem = (ChatBean) v.getTag(R.id.chatbean_image_tag);
                FileBean fileBean = mesItem.getFileBean();
                ChatIBManager manager = new ChatIBManager(v.getContext(),presenter);
                manager.setChatBean(mesItem);
                // A message without a FileBean passes an empty file id.
                manager.showImageBrowse(fileBean == null ? "" : fileBean.getFileId(), mItemView.getImageView());
            });
        }
    };

    @Override
    public void onViewRecycled(ChatContract.IChatView chatView) {
        super.onViewRecycled(chatView);
        // Cleared so a recycled holder does not keep the old id registered until it is bound
        // again.
        mMsgId = null;
    }

    @Nullable
    @Override
    public View getTransitionView() {
        return mItemView.getImageView();
    }



}
