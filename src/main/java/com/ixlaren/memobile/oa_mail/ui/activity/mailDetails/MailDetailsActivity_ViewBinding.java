/*
 * Fills the activity's seven bound view fields from the source view by resource ID, and unbind
 * clears them again. Each lookup is required and type-checked, so a missing ID or a view of the
 * wrong class fails at construction. unbind sets every field to null and drops the target. A
 * second unbind call throws IllegalStateException, because by then the target is null.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.EmptyRecyclerView;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.MailDetailsFrameLayout;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBar;

public class MailDetailsActivity_ViewBinding<T extends MailDetailsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MailDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each string names the field for the error message raised when that view cannot be found
        // or cast.
        target.mNTBTitle = Utils.findRequiredViewAsType(source, R.id.abl_top_bar, "field 'mNTBTitle'", NavigationTopBar.class);
        target.mFLMainDetailsArea = Utils.findRequiredViewAsType(source, R.id.fl_mail_details_area, "field 'mFLMainDetailsArea'", MailDetailsFrameLayout.class);
        target.mRVMailDetails = Utils.findRequiredViewAsType(source, R.id.rv_mail_details, "field 'mRVMailDetails'", EmptyRecyclerView.class);
        target.mTVEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTVEmpty'", TextView.class);
        target.mRLBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'mRLBottomBar'", RelativeLayout.class);
        target.mIVMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIVMore'", ImageView.class);
        target.mTVReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'mTVReply'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mNTBTitle = null;
        target.mFLMainDetailsArea = null;
        target.mRVMailDetails = null;
        target.mTVEmpty = null;
        target.mRLBottomBar = null;
        target.mIVMore = null;
        target.mTVReply = null;

        // Clearing the target is the step that makes later unbind calls fail.
        this.target = null;
    }
}
