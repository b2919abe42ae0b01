/*
 * Lists the actions in the menu of the chat image viewer, each working on the MediaBean being
 * viewed. SAVE and SEND_IMG_TO_FRIEND read the ChatImgInfo stored as the media's tag, so the
 * viewer must set that tag. SCANNING_QRCODE uses the QR code URL already found for the media.
 */
package com.ixlaren.memobile.activity.chat.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.activity.address.transfer.TransferSelectMemberMainActivity;
import com.ixlaren.memobile.activity.webview.WebViewJSActivity;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.mmbusinesslogiclayer.message.ChatBuilder;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.io.File;

import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.view.PreviewItemView;

/**
 * 图像浏览时的菜单
 */
public enum ImageBrowseMenu {

    SAVE("保存图片") {
        @Override
        public void doAction(final MediaBean media, ChatBean mChatBean, PreviewItemView itemView, final Activity activity) {
            // The tag must be a ChatImgInfo, or the cast throws ClassCastException.
            final ChatImgInfo data = (ChatImgInfo) media.getTag();
            File targetFile = data.getOriginalFile();
            // Only an existing regular file is saved; a null, missing or directory path shows a
            // failure toast instead.
            if (targetFile != null && targetFile.exists() && targetFile.isFile()) {
                // The saved copy's location comes back in onResponse; failures only show a toast.
                new CommonModel().saveAsPublic(targetFile, new ActionListener<File>() {
                    @Override
                    public void onResponse(File file) {
                        // Tell the media scanner about the saved file so it appears in the
                        // gallery; skipped when the application context is null.
                        Context context = CoreApplication.getAppContext();
                        if (context != null) {
                            //通知媒体库扫描，使相册刷新
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }
                        ToastUtils.showShort("图片已保存到：" + file.getAbsolutePath());
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ToastUtils.showShort("图片保存失败");
                    }
                });

            } else {
                ToastUtils.showShort("原图不存在，保存失败");
            }
        }
    },
    SEND_IMG_TO_FRIEND("发送给朋友") {
        @Override
        public void doAction(final MediaBean media, ChatBean mChatBean, PreviewItemView itemView, final Activity activity) {
            //把当前查看的图片消息发送给联系人
            ChatImgInfo data = (ChatImgInfo) media.getTag();

            // Rebuilds a message of the same type from the stored raw body; it is sent compressed
            // unless the viewer marked the media as original.
            ChatBuilder.Universal resultBuilder = new ChatBuilder.CompressibleUniversal(MsgType.create(data.getMsgType()))
                    .msgBody(data.getRawMsgBody())
                    .compress(!media.isOriginal())
                    .chatType(mChatBean.getChatType());
            //注意其中的targetId和targetName替换了
            ChatBean newChatBean = resultBuilder.targetId(mChatBean.getChatId())
                    .targetName(mChatBean.getChatName())
                    .callback(mChatBean.getMsgCallback())
                    .build();

            Intent intent = new Intent(activity, TransferSelectMemberMainActivity.class);
            Bundle extras = new Bundle();
            // The target-selection screen reads the prepared message under this key.
            extras.putSerializable("key_chat_bean", newChatBean);
            intent.putExtras(extras);
            activity.startActivity(intent);
        }
    },
    SCANNING_QRCODE("识别图中二维码") {
        @Override
        public void doAction(final MediaBean media, ChatBean mChatBean, PreviewItemView itemView, final Activity activity) {
            // The decoded QR code text is opened as a URL in the web view with its top bar shown;
            // nothing here checks that it is null or a web address.
            String resultString = media.getQrCodeUrl();

            Intent intent = new Intent(activity, WebViewJSActivity.class);
            intent.putExtra("web_load_url", resultString);
            intent.putExtra("web_topbar_visible", true);
            activity.startActivity(intent);
        }
    };

    private String title;

    ImageBrowseMenu(String title) {
        this.title = title;
    }

    /**
     * Each constant supplies the behaviour; the chat bean gives chat type, target and callback for
     * forwarding.
     */
    public abstract void doAction(MediaBean media, ChatBean mChatBean, PreviewItemView itemView, Activity activity);

    @Override
    public String toString() {
        return this.title;
    }
}
