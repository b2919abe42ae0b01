/*
 * Binds the content layout and scroll view of an AddressDepartmentSelectView from its inflated
 * layout and nulls them on unbind. Unbind works once, because it clears target and a second call
 * throws.
 */
package com.ixlaren.memobile.fragment.address.select.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class AddressDepartmentSelectView_ViewBinding<T extends AddressDepartmentSelectView> implements Unbinder {

    protected T target;

    @UiThread
    public AddressDepartmentSelectView_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes this lookup fail, and the quoted field
        // name appears in the error.
        target.mContentLinearLayout = Utils.findRequiredViewAsType(source, R.id.layoutSelectDepartment, "field 'mContentLinearLayout'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.svSelectedDepartment, "field 'mScrollView'", HorizontalScrollView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a repeated unbind after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContentLinearLayout = null;
        target.mScrollView = null;

        this.target = null;

    }

}
