/*
 * Butter Knife binding that finds the tips TextView in the source view and stores it in the
 * target's field when constructed. unbind nulls both that field and the target reference. Calling
 * unbind a second time throws IllegalStateException.
 */
package com.ixlaren.memobile.view.chatitemview.system;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class MediaChatNotificationItemView_ViewBinding<T extends MediaChatNotificationItemView> implements Unbinder {
    protected T target;

    @UiThread
    public MediaChatNotificationItemView_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the id is absent from source or the view found is not a TextView.
        target.mTVMediaChatTips = Utils.findRequiredViewAsType(source, R.id.tv_media_chat_tips, "field 'mTVMediaChatTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTVMediaChatTips = null;

        this.target = null;
    }
}
