/*
 * Loads a single user's avatar. Builder.into builds a request and calls loadImg at once, which
 * shows a default bitmap made from name and circle and marks an AvatarView with the user id. It
 * then calls requestHeadImage with that default as the placeholder.
 */
package com.ixlaren.memobile.image.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixlaren.memobile.image.AvatarView;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

public class UserHeadImgRequest extends AbsHeadImgRequest {


    public static class Builder extends HeadImgBuilder<Builder> {

        public Builder() {
        }

        @Override
        public void into(ImageView iv) {
            UserHeadImgRequest request = new UserHeadImgRequest(this);
            request.loadImg(iv);
        }
    }

    private UserHeadImgRequest(Builder builder) {
        super(builder);
    }

    @Override
    void loadImg(ImageView iv) {
        Bitmap userNameBitmap = ImageManager.get().getDefaultUserIcon(name,iv,circle);
        Drawable defaultDrawable = getImgDefaultDrawable(iv,id,userNameBitmap);
        // The default is set on the view before requestHeadImage is called, so the view already
        // shows it when that request starts.
        iv.setImageDrawable(defaultDrawable);

        if (iv instanceof AvatarView) {
            ((AvatarView) iv).setSingleFilter(id, ChatType.USER.getCode());
        }

        requestHeadImage(iv, defaultDrawable, ChatType.USER);
    }

}
