/*
 * ButterKnife-style binder that fills SearchHeadView's back, clear, input and search fields from a
 * source view and nulls them on unbind. The input is looked up as DelayListenerEditText, so a
 * layout whose view at that id has another type fails at bind time. As with the other binders,
 * unbind may run once, and a second call throws IllegalStateException.
 */
package com.ixlaren.memobile.view.searchview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.edittext.DelayListenerEditText;

public class SearchHeadView_ViewBinding<T extends SearchHeadView> implements Unbinder {
    protected T target;

    @UiThread
    public SearchHeadView_ViewBinding(T target, View source) {
        this.target = target;
        target.mBackLayout = Utils.findRequiredView(source, R.id.iv_back, "field \'mBackLayout\'");
        target.mIVClean = Utils.findRequiredViewAsType(source, R.id.iv_clean, "field \'mIVClean\'", ImageView.class);
        target.mSearchEditText = Utils
                .findRequiredViewAsType(source, R.id.searchEditText, "field \'mSearchEditText\'", DelayListenerEditText
                        .class);
        target.mTVSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field \'mTVSearch\'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mBackLayout = null;
            target.mIVClean = null;
            target.mSearchEditText = null;
            target.mTVSearch = null;
            // Nulling target last makes any later unbind throw instead of clearing the fields
            // again.
            this.target = null;
        }
    }
}
