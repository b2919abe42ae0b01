/*
 * Binds the chip's name text view from its inflated layout and nulls it on unbind. A second unbind
 * throws because target is already cleared.
 */
package com.ixlaren.memobile.fragment.address.select.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class DepartmentSelectItemView_ViewBinding<T extends DepartmentSelectItemView> implements Unbinder {

    protected T target;

    @UiThread
    public DepartmentSelectItemView_ViewBinding(T target, View source) {
        this.target = target;

        // Fails if the layout lacks this id or holds a view that is not a TextView.
        target.mDepartmentNameTextView = Utils.findRequiredViewAsType(source, R.id.tvDepartmentName, "field 'mDepartmentNameTextView'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Stops a repeated unbind after the target was released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDepartmentNameTextView = null;

        this.target = null;

    }

}
