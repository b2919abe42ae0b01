/*
 * Lists the actions of the image viewer's top-right edit menu. SAVE copies the original file of
 * the viewed image to public storage and refreshes the gallery; SHOW_ALL_IMG has no effect.
 */
package com.ixlaren.memobile.activity.chat.bean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.memobile.utils.ToastUtils;

import java.io.File;

import me.nereo.multi_image_selector.bean.MediaBean;

/**
 * 图像浏览时的编辑菜单项
 */
public enum ImageBrowseRightEditAction {

    SAVE("保存图片") {
        @Override
        public void doAction(final MediaBean media) {
            // The media tag must be a ChatImgInfo, or the cast throws.
            ChatImgInfo data = (ChatImgInfo) media.getTag();
            File targetFile = data.getOriginalFile();
            // Only an existing regular original file is saved; otherwise only a failure toast is
            // shown.
            if (targetFile != null && targetFile.exists() && targetFile.isFile()) {
                new CommonModel().saveAsPublic(targetFile, new ActionListener<File>() {
                    @Override
                    public void onResponse(File file) {
                        //通知媒体库扫描，使相册刷新
                        Context context = CoreApplication.getAppContext();
                        if (context != null) {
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
    /**
     * Pressing it changes nothing; any behaviour must be added to this body.
     */
    SHOW_ALL_IMG("显示全部图片") {
        @Override
        public void doAction(MediaBean media) {
            //目前没有任何功能
        }
    };

    private String title;

    ImageBrowseRightEditAction(String title) {
        this.title = title;
    }

    /**
     * Each constant supplies its own handling of the viewed media.
     */
    public abstract void doAction(MediaBean media);

    @Override
    public String toString() {
        return this.title;
    }
}
