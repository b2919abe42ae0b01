package com.ixlaren.memobile.view.recentcontactsitemview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.dragpointview.DragPointView;
import com.ixlaren.memobile.view.emoji.ExpressionTextView;

/**
 * Assigns the item view's fields from the inflated source by id. The fields must not be private
 * for this class to set them.
 */
public class RecentContactsItemView_ViewBinding<T extends RecentContactsItemView> implements Unbinder {
    protected T target;

    @UiThread
    public RecentContactsItemView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type.
        target.mIVTargetImage = Utils.findRequiredViewAsType(source, R.id.iv_targetimage, "field 'mIVTargetImage'", ImageView.class);
        target.mTVLastMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_lastmessagetime, "field 'mTVLastMessageTime'", TextView.class);
        target.mDPVTabView = Utils.findRequiredViewAsType(source, R.id.dpv_unread_count, "field 'mDPVTabView'", DragPointView.class);
        target.mIVSignImage = Utils.findRequiredViewAsType(source, R.id.iv_sign_image, "field 'mIVSignImage'", ImageView.class);
        target.mUnreadTag = Utils.findRequiredViewAsType(source, R.id.iv_unreadtag, "field 'mUnreadTag'", ImageView.class);
        target.mTVTargetName = Utils.findRequiredViewAsType(source, R.id.tv_targetname, "field 'mTVTargetName'", TextView.class);
        target.mTVLastMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_lastmessagecontent, "field 'mTVLastMessageContent'", ExpressionTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // unbind may run only once. A second call throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields leaves the item view holding no child views after unbinding.
        target.mIVTargetImage = null;
        target.mTVLastMessageTime = null;
        target.mDPVTabView = null;
        target.mIVSignImage = null;
        target.mUnreadTag = null;
        target.mTVTargetName = null;
        target.mTVLastMessageContent = null;
        this.target = null;
    }
}
