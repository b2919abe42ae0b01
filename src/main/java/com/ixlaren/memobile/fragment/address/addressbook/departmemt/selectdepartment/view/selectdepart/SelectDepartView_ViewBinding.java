/*
 * Connects the six @BindView fields of SelectDepartView to the views with matching ids in the
 * inflated layout, and clears them again on unbind. The constructor fills the fields once from the
 * source view. unbind nulls every field and the target, so it can be called only once.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.selectdepartment.view.selectdepart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.view.AddressSortView;
import com.ixlaren.memobile.fragment.address.view.NaviScrollView;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class SelectDepartView_ViewBinding<T extends SelectDepartView> implements Unbinder {
    protected T target;

    @UiThread
    public SelectDepartView_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and names the
        // field. A layout change therefore shows up at bind time rather than as a later null.
        target.mAddressSortView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'mAddressSortView'", AddressSortView.class);
        target.mNBarNavigation = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNBarNavigation'", NavigationBar.class);
        target.mNaviScrollView = Utils.findRequiredViewAsType(source, R.id.naviScrView, "field 'mNaviScrollView'", NaviScrollView.class);
        target.mSelectDeapartBottomView = Utils.findRequiredViewAsType(source, R.id.selectBottomView, "field 'mSelectDeapartBottomView'", SelectDeapartBottomView.class);
        target.mSureBtn = Utils.findRequiredViewAsType(source, R.id.sureBtn, "field 'mSureBtn'", ColorBackgroundButton.class);
        target.mSelectListLayout = Utils.findRequiredViewAsType(source, R.id.selectListLayout, "field 'mSelectListLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind ends here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAddressSortView = null;
        target.mNBarNavigation = null;
        target.mNaviScrollView = null;
        target.mSelectDeapartBottomView = null;
        target.mSureBtn = null;
        target.mSelectListLayout = null;

        // Nulling target is what makes a repeated unbind fail at the check above.
        this.target = null;
    }
}
