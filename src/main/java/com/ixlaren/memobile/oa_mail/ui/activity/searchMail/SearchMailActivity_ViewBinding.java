/*
 * Connects SearchMailActivity's annotated fields to its layout: the top navigation bar, the result
 * list and its empty-state view. The constructor assigns each field from a required view lookup on
 * the source. unbind clears them and the target, and may be called only once.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.searchMail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.EmptyRecyclerView;
import com.ixlaren.memobile.oa_mail.ui.widget.OAMailEmptyView;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBar;

public class SearchMailActivity_ViewBinding<T extends SearchMailActivity> implements Unbinder
{
    protected T target;

    @UiThread
    public SearchMailActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        // Each lookup names the field in its message and requires the view to exist with the given
        // type. A missing id or the wrong widget class in activity_search_mail fails here instead
        // of later as a null field.
        target.mNTBTopBar = Utils.findRequiredViewAsType(source, R.id.ntb_top_bar, "field 'mNTBTopBar'", NavigationTopBar.class);
        target.mSRVSearchMailList = Utils.findRequiredViewAsType(source, R.id.srv_search_mail_list, "field 'mSRVSearchMailList'", EmptyRecyclerView.class);
        target.mOAMEVSearchListEmpty = Utils.findRequiredViewAsType(source, R.id.oamev_search_list_empty, "field 'mOAMEVSearchListEmpty'", OAMailEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // A second unbind throws, because the first one has already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNTBTopBar = null;
        target.mSRVSearchMailList = null;
        target.mOAMEVSearchListEmpty = null;

        this.target = null;
    }
}
