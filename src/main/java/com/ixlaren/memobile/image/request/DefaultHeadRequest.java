/*
 * Avatar request that only shows a bundled drawable. It cancels any pending load on the view, tags
 * the view with the resource id, marks an AvatarView with the INVALIDATE filter code and reports
 * success at once, with no cache or network lookup.
 */
package com.ixlaren.memobile.image.request;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixlaren.memobile.image.AvatarView;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

public class DefaultHeadRequest extends AbsHeadImgRequest {
    private int resId;

    private DefaultHeadRequest(Builder builder) {
        super(builder);
        this.resId = builder.resId;
    }

    @Override
    void loadImg(ImageView imageView) {
        // Clears a pending load so an earlier asynchronous avatar load cannot replace this
        // drawable.
        ImageManager.get().image().clear(imageView);
        // The resource id as a string serves as the tag key, so rebinding the same resource reuses
        // the drawable already shown.
        String resId = "" + this.resId;
        Drawable drawable = getImgDefaultDrawable(imageView, resId, this.resId);
        imageView.setImageDrawable(drawable);

        if (imageView instanceof AvatarView) {
            ((AvatarView) imageView).setSingleFilter(resId, ChatType.INVALIDATE.getCode());
        }

        if (listener != null) {
            // Nothing is loaded, so success is reported with null arguments.
            listener.onSuccess(null, null);
        }
    }

    public static class Builder extends HeadImgBuilder<Builder> {
        private int resId;

        public Builder resId(int resId) {
            this.resId = resId;
            return this;
        }

        @Override
        public void into(ImageView imageView) {
            // Each call creates a new request and applies it to the view immediately.
            new DefaultHeadRequest(this).loadImg(imageView);
        }
    }
}
