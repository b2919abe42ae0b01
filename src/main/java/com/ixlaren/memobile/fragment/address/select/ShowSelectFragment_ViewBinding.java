/*
 * Binds the two views of a ShowSelectFragment from its inflated layout and clears them on unbind.
 * The constructor must run before the fields are used. Unbind works once, because it nulls target
 * and a second call throws.
 */
package com.ixlaren.memobile.fragment.address.select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBar;
import com.ixlaren.memobile.view.specialrecyclerview.SpecialRecyclerView;

public class ShowSelectFragment_ViewBinding<T extends ShowSelectFragment> implements Unbinder {

    protected T target;

    @UiThread
    public ShowSelectFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the layout or has a different
        // type; the quoted text names the field in that error.
        target.mNTBTitle = Utils.findRequiredViewAsType(source, R.id.ntb_title, "field 'mNTBTitle'", NavigationTopBar.class);
        target.mRVSelectList = Utils.findRequiredViewAsType(source, R.id.rv_select_list, "field 'mRVSelectList'", SpecialRecyclerView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNTBTitle = null;

        target.mRVSelectList = null;

        this.target = null;

    }

}
