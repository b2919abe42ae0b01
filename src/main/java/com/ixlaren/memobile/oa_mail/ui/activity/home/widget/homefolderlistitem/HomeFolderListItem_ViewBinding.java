/*
 * Binds a HomeFolderListItem. The constructor finds both child views in source by id, checks their
 * type and stores them into the target's fields. unbind nulls those fields and drops the target.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.widget.homefolderlistitem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

/**
 * 类:HomeFolderListItem_ViewBinding
 * 类描述:邮箱首页自定义控件之文件夹列表项的视图绑定
 */
public class HomeFolderListItem_ViewBinding<T extends HomeFolderListItem> implements Unbinder {
    protected T target;

    @UiThread
    public HomeFolderListItem_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another class. The quoted field name only
        // labels that error.
        target.mIVFolderIcon = Utils.findRequiredViewAsType(source, R.id.iv_folder_icon, "field 'mIVFolderIcon'", ImageView.class);
        target.mTVFolderName = Utils.findRequiredViewAsType(source, R.id.tv_folder_name, "field 'mTVFolderName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIVFolderIcon = null;
        target.mTVFolderName = null;

        this.target = null;
    }
}
