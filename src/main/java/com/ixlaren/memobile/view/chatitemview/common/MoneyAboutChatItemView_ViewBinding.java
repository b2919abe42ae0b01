/*
 * Binds the views of a MoneyAboutChatItemView, or of any subclass, from the inflated layout by id,
 * and clears them in unbind. The generic target type lets one binding serve every subclass, since
 * all the bound fields are declared in the base class. Each lookup throws if its view is absent or
 * has the wrong type, and unbind throws if called twice.
 */
package com.ixlaren.memobile.view.chatitemview.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class MoneyAboutChatItemView_ViewBinding<T extends MoneyAboutChatItemView> implements Unbinder {
    protected T target;

    @UiThread
    public MoneyAboutChatItemView_ViewBinding(T target, View source) {
        this.target = target;

        target.mLLMoneyAboutRoot = Utils.findRequiredViewAsType(source, R.id.ll_money_about_root, "field 'mLLMoneyAboutRoot'", LinearLayout.class);
        target.mIVIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIVIcon'", ImageView.class);
        target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVTitle'", TextView.class);
        target.mTVDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTVDescription'", TextView.class);
        target.mTVSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTVSubTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind fails here because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLLMoneyAboutRoot = null;
        target.mIVIcon = null;
        target.mTVTitle = null;
        target.mTVDescription = null;
        target.mTVSubTitle = null;

        this.target = null;
    }
}
