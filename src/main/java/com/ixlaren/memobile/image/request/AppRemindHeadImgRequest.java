/*
 * Avatar request for app-remind chats. It shows a bundled default image tagged with the request
 * id, marks an AvatarView with the APP_REMIND filter code, and then runs the shared memory, disk
 * and network cascade with the APP_REMIND chat type.
 */
package com.ixlaren.memobile.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.image.AvatarView;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

/**
 * 应用提醒头像加载策略类，继承于请求主体抽象类
 */
public class AppRemindHeadImgRequest extends AbsHeadImgRequest {
    private Bitmap defaultBitmap;

    private AppRemindHeadImgRequest(Builder builder) {
        super(builder);
        Context context = CoreApplication.getAppContext();
        // Decoded once per request with the application context, not per view.
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), builder.localResId);
    }

    @Override
    void loadImg(ImageView imageView) {
        /** 获取默认图片 **/
        Drawable drawable = getImgDefaultDrawable(imageView, id, defaultBitmap);
        imageView.setImageDrawable(drawable);

        if (imageView instanceof AvatarView) {
            ((AvatarView) imageView).setSingleFilter(id, ChatType.APP_REMIND.getCode());
        }

        requestHeadImage(imageView, drawable, ChatType.APP_REMIND);
    }

    public static class Builder extends HeadImgBuilder<Builder> {
        /**
         * 默认图片加载资源id
         */
        private int localResId = R.drawable.view_recentcontactsitemview_item_assistant;

        /**
         * Replaces the default assistant icon used as the placeholder bitmap.
         */
        public Builder localResId(int localResId) {
            this.localResId = localResId;
            return this;
        }

        @Override
        public void into(ImageView imageView) {
            // Each call creates a new request and starts loading right away.
            new AppRemindHeadImgRequest(this).loadImg(imageView);
        }
    }

}
