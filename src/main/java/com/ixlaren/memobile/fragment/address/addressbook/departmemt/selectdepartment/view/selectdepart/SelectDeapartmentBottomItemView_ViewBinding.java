/*
 * Wires the nameTv view of an inflated item layout into
 * SelectDeapartmentBottomItemView.mDepartmentNameTextView, and unbind clears that reference again.
 */
package com.ixlaren.memobile.fragment.address.addressbook.departmemt.selectdepartment.view.selectdepart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class SelectDeapartmentBottomItemView_ViewBinding<T extends SelectDeapartmentBottomItemView> implements Unbinder {
    protected T target;

    @UiThread
    public SelectDeapartmentBottomItemView_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if nameTv is absent or is not a TextView, and names the
        // field in its message.
        target.mDepartmentNameTextView = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'mDepartmentNameTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDepartmentNameTextView = null;

        this.target = null;
    }
}
