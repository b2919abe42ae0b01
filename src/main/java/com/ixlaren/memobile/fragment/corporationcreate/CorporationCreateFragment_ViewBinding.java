/*
 * Binds the six annotated view fields of the create-company fragment from an inflated root, and
 * clears them again on unbind. Each lookup requires a view with that id and type to exist. The
 * quoted field name identifies which lookup failed in the error findRequiredViewAsType raises
 * otherwise.
 */
package com.ixlaren.memobile.fragment.corporationcreate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.edittext.BoundEditText;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class CorporationCreateFragment_ViewBinding<T extends CorporationCreateFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind relies on null to detect a second call.
     */
    protected T target;

    @UiThread
    public CorporationCreateFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", NavigationBar.class);
        target.mEtCorpName = Utils.findRequiredViewAsType(source, R.id.mEtCorpName, "field 'mEtCorpName'", BoundEditText.class);
        target.mBtnIndustry = Utils.findRequiredViewAsType(source,R.id.mBtnIndustry,"field 'mBtnIndustry'", RelativeLayout.class);
        target.mBtnLocation = Utils.findRequiredViewAsType(source,R.id.mBtnLocation,"field 'mBtnLocation'", RelativeLayout.class);
        target.mTvIndustry = Utils.findRequiredViewAsType(source,R.id.mTvIndustry,"field 'mTvIndustry'", TextView.class);
        target.mTvLocation = Utils.findRequiredViewAsType(source,R.id.mTvLocation,"field 'mTvLocation'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently, because the first call nulled
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the fragment from holding references to views that are being
        // torn down.
        target.mTopBar = null;
        target.mEtCorpName = null;
        target.mBtnIndustry = null;
        target.mBtnLocation = null;
        target.mTvIndustry = null;
        target.mTvLocation = null;

        // Clearing target is what makes the check above fail on any later call.
        this.target = null;
    }
}
