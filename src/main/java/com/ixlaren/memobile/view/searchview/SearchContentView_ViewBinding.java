/*
 * ButterKnife-style binder for SearchContentView that assigns its six annotated view fields from a
 * source view and nulls them on unbind. findRequiredView fills the plain View fields, and
 * findRequiredViewAsType fills the fields that expect a TextView, RecyclerView or ImageView;
 * either fails when the id is absent. The binder holds its target until unbind, which may run once
 * and throws IllegalStateException on a later call.
 */
package com.ixlaren.memobile.view.searchview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class SearchContentView_ViewBinding<T extends SearchContentView> implements Unbinder {
    protected T target;

    @UiThread
    public SearchContentView_ViewBinding(T target, View source) {
        this.target = target;
        target.mNoticeLayout = Utils.findRequiredView(source, R.id.noticeLayout, "field \'mNoticeLayout\'");
        target.mNoResultLayout = Utils.findRequiredView(source, R.id.noResultLayout, "field \'mNoResultLayout\'");
        target.mTVNoResultReason = Utils.findRequiredViewAsType(source, R.id.tv_no_result_reason, "field \'mTVNoResultReason\'",
                TextView.class);
        target.mLoadingLayout = Utils.findRequiredView(source, R.id.loddingLayout, "field \'mLoadingLayout\'");
        target.mRecycleView = Utils
                .findRequiredViewAsType(source, R.id.recycleView, "field \'mRecycleView\'", RecyclerView.class);
        target.mIVLoadingIcon = Utils
                .findRequiredViewAsType(source, R.id.iv_loading_icon, "field \'mIVLoadingIcon\'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mNoticeLayout = null;
            target.mNoResultLayout = null;
            target.mTVNoResultReason = null;
            target.mLoadingLayout = null;
            target.mRecycleView = null;
            target.mIVLoadingIcon = null;
            // Clearing target last marks the binding as spent, so a repeated unbind reaches the
            // exception above.
            this.target = null;
        }
    }
}
