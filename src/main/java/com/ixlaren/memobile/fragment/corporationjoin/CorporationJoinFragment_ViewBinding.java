/*
 * Binds the join-company fragment's four view fields by id from the inflated root, and clears them
 * on unbind. A missing or wrongly typed view makes its lookup fail, and the quoted field name
 * identifies which one.
 */
package com.ixlaren.memobile.fragment.corporationjoin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.refreshrecyclerview.SuperRefreshRecyclerView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class CorporationJoinFragment_ViewBinding<T extends CorporationJoinFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CorporationJoinFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.mEtSearch, "field 'mEtSearch'", EditText.class);
        target.mBtnSearch = Utils.findRequiredViewAsType(source, R.id.mBtnSearch, "field 'mBtnSearch'", RelativeLayout.class);
        target.mRV = Utils.findRequiredViewAsType(source, R.id.mRV, "field 'mRV'", SuperRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields are nulled so the fragment stops holding views once its layout is torn down.
        target.mTopBar = null;
        target.mEtSearch = null;
        target.mBtnSearch = null;
        target.mRV = null;

        // Clearing target is what the check above uses to reject a repeated call.
        this.target = null;
    }
}
