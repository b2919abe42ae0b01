/*
 * Connects a FileChatItemView to its inflated views. The constructor looks up each id under source
 * and stores the typed view in the matching field of the target, and unbind clears those fields.
 * Binding must happen before the item's setters run, and unbind may be called only once.
 */
package com.ixlaren.memobile.view.chatitemview.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class FileChatItemView_ViewBinding<T extends FileChatItemView> implements Unbinder {
    protected T target;

    @UiThread
    public FileChatItemView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and
        // names the field in its message.
        target.mIVIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIVIcon'", ImageView.class);
        target.mTVFileName = Utils.findRequiredViewAsType(source, R.id.tv_filename, "field 'mTVFileName'", TextView.class);
        target.mTVFileType = Utils.findRequiredViewAsType(source, R.id.tv_attachext, "field 'mTVFileType'", TextView.class);
        target.mTVFileSize = Utils.findRequiredViewAsType(source, R.id.tv_filesize, "field 'mTVFileSize'", TextView.class);
        target.mTVState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTVState'", TextView.class);
        target.mPBarProgress = Utils.findRequiredViewAsType(source, R.id.pbar_progress, "field 'mPBarProgress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIVIcon = null;
        target.mTVFileName = null;
        target.mTVFileType = null;
        target.mTVFileSize = null;
        target.mTVState = null;
        target.mPBarProgress = null;

        // Dropping the target as well marks this binding as cleared.
        this.target = null;
    }
}
