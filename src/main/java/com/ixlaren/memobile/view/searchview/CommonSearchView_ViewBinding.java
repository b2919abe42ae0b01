/*
 * ButterKnife-style binder that fills a CommonSearchView's head and content view fields from a
 * source view and nulls them on unbind. Each id is looked up with findRequiredViewAsType, which
 * fails if the id is absent or the view has another type. The quoted field name only labels that
 * failure. unbind may run once: a second call finds target null and throws IllegalStateException.
 */
package com.ixlaren.memobile.view.searchview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class CommonSearchView_ViewBinding<T extends CommonSearchView> implements Unbinder {
    protected T target;

    @UiThread
    public CommonSearchView_ViewBinding(T target, View source) {
        this.target = target;
        target.mSearchHeadView = Utils.findRequiredViewAsType(source, R.id.searchHeadView, "field \'mSearchHeadView\'",
                SearchHeadView.class);
        target.mSearchContentView = Utils.findRequiredViewAsType(source, R.id.searchContentView, "field \'mSearchContentView\'",
                SearchContentView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mSearchHeadView = null;
            target.mSearchContentView = null;
            this.target = null;
        }
    }
}
