/*
 * Binds the home screen's views to the activity's fields and later releases them. The constructor
 * looks up eleven views by id in the given root view and stores each one, cast to its expected
 * type, in a field of target. unbind sets those same fields back to null. The calls must come in
 * this order, and unbind may run only once: the binder holds target until unbind, and a second
 * unbind fails.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.EmptyRecyclerView;
import com.ixlaren.memobile.oa_mail.ui.widget.OAMailEmptyView;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
    /**
     * Activity whose fields are filled in. It becomes null once unbind has run, and that is how a
     * repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public HomeActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws at once if the id is absent from source or the view is not of the
        // given class. The quoted text names the field in that error message.
        target.mNTBTitle = Utils.findRequiredViewAsType(source, R.id.ntb_title, "field 'mNTBTitle'", NavigationTopBar.class);
        target.mSRLMailListParent = Utils.findRequiredViewAsType(source, R.id.srl_mail_list_parent, "field 'mSRLMailListParent'", SmartRefreshLayout.class);
        target.mRVMailList = Utils.findRequiredViewAsType(source, R.id.rv_mail_list, "field 'mRVMailList'", EmptyRecyclerView.class);
        target.mOAMEVMailListEmpty = Utils.findRequiredViewAsType(source, R.id.oamev_mail_list_empty, "field 'mOAMEVMailListEmpty'", OAMailEmptyView.class);
        target.mLLSelectTopBar = Utils.findRequiredViewAsType(source, R.id.ll_select_top_bar, "field 'mLLSelectTopBar'", LinearLayout.class);
        target.mLLSelectBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_select_bottom_bar, "field 'mLLSelectBottomBar'", LinearLayout.class);
        target.mFLContentArea = Utils.findRequiredViewAsType(source, R.id.fl_content_area, "field 'mFLContentArea'", FrameLayout.class);
        target.mTVSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'mTVSelectCount'", TextView.class);
        target.mTVAllSelect = Utils.findRequiredViewAsType(source, R.id.tv_all_select, "field 'mTVAllSelect'", TextView.class);
        target.mTVDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTVDelete'", TextView.class);
        target.mIVExitSelect = Utils.findRequiredViewAsType(source, R.id.iv_exit_select, "field 'mIVExitSelect'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field drops the activity's references to the views, so they are not reached
        // after unbinding.
        target.mNTBTitle = null;
        target.mSRLMailListParent = null;
        target.mRVMailList = null;
        target.mOAMEVMailListEmpty = null;
        target.mLLSelectTopBar = null;
        target.mLLSelectBottomBar = null;
        target.mFLContentArea = null;
        target.mTVSelectCount = null;
        target.mTVAllSelect = null;
        target.mTVDelete = null;
        target.mIVExitSelect = null;

        this.target = null;
    }
}
