/*
 * Assigns the five views of ImageSelectView from a given root view by their resource ids, and sets
 * them back to null on unbind; after that the binding holds no reference to the target.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class ImageSelectView_ViewBinding<T extends ImageSelectView> implements Unbinder {
    protected T target;

    @UiThread
    public ImageSelectView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field when the id is missing or
        // the view has another type.
        target.mTVAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'mTVAlbum'", TextView.class);
        target.mTVEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTVEdit'", TextView.class);
        target.mTVSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTVSend'", TextView.class);
        target.mRVImageList = Utils.findRequiredViewAsType(source, R.id.rv_image_list, "field 'mRVImageList'", RecyclerView.class);
        target.mRBtnOriginal = Utils.findRequiredViewAsType(source, R.id.rbtn_original, "field 'mRBtnOriginal'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than doing nothing, because the target reference was
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTVAlbum = null;
        target.mTVEdit = null;
        target.mTVSend = null;
        target.mRVImageList = null;
        target.mRBtnOriginal = null;

        // Dropping the reference lets the target be collected and marks these bindings as cleared.
        this.target = null;
    }
}
