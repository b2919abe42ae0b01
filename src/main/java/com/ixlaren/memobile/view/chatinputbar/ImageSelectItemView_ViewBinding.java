/*
 * Fills ImageSelectItemView's two view fields from the views with ids tv_select_index and iv_image
 * inside a source view, and clears them again on unbind.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class ImageSelectItemView_ViewBinding<T extends ImageSelectItemView> implements Unbinder {
    protected T target;

    @UiThread
    public ImageSelectItemView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // field description is used in that message.
        target.mTVSelectIndex = Utils.findRequiredViewAsType(source, R.id.tv_select_index, "field 'mTVSelectIndex'", TextView.class);
        target.mIVImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIVImage'", ImageSelectImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Because target is nulled at the end, a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields drops the item's references to its child views.
        target.mTVSelectIndex = null;
        target.mIVImage = null;

        this.target = null;
    }
}
