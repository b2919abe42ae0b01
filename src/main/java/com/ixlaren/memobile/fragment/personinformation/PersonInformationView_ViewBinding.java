/*
 * Binds PersonInformationView's twelve @BindView fields to views found by id in a source view, and
 * clears them again on unbind. The constructor looks up each id with a type check and assigns the
 * result to the matching field. unbind nulls every field and then drops its own target reference,
 * so it can succeed only once per binding.
 */
package com.ixlaren.memobile.fragment.personinformation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;
import com.ixlaren.memobile.view.circleimageview.CircleImageView;
import com.ixlaren.memobile.view.listview.parallaxscroll.ParallaxScollListView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

/**
 * Description:个人信息界面view的view注解
 */
public class PersonInformationView_ViewBinding<T extends com.ixlaren.memobile.fragment.personinformation.PersonInformationView> implements Unbinder {
    protected T target;

    @UiThread
    public PersonInformationView_ViewBinding(T target, View source) {
        // The target is kept so unbind can reach the same fields later.
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // absent from source or the view has another type. Binding stops at the first failure and
        // leaves the later fields unset.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'",
                ParallaxScollListView.class);
        target.mIvTopBackground = Utils.findRequiredViewAsType(source, R.id.mIvTopBackground, "field 'mIvTopBackground'",
                ImageView.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'",
                NavigationBar.class);
        target.mIVUserIcon = Utils.findRequiredViewAsType(source, R.id.mIVUserIcon, "field 'mIVUserIcon'",
                CircleImageView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.mTvUserName, "field 'mTvUserName'",
                TextView.class);
        target.mIvSex = Utils.findRequiredViewAsType(source, R.id.mIvSex, "field 'mIvSex'",
                ImageView.class);
        target.mTvSign = Utils.findRequiredViewAsType(source, R.id.mTvSign, "field 'mTvSign'",
                TextView.class);
        target.mLayoutContact = Utils.findRequiredViewAsType(source, R.id.mLayoutContact, "field 'mLayoutContact'",
                LinearLayout.class);
        target.mLayoutCorp = Utils.findRequiredViewAsType(source, R.id.mLayoutCorp, "field 'mLayoutCorp'",
                LinearLayout.class);
        target.mBtnSendMsg = Utils.findRequiredViewAsType(source, R.id.mBtnSendMsg, "field 'mBtnSendMsg'",
                ColorBackgroundButton.class);
        target.mBtnAddFriend = Utils.findRequiredViewAsType(source, R.id.mBtnAddFriend, "field 'mBtnAddFriend'",
                ColorBackgroundButton.class);
        target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.mLayoutBottom, "field 'mLayoutBottom'",
                LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first call set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field means the target no longer holds references to the bound views.
        target.mScrollView = null;
        target.mIvTopBackground = null;
        target.mTopBar = null;
        target.mIVUserIcon = null;
        target.mTvUserName = null;
        target.mIvSex = null;
        target.mTvSign = null;
        target.mLayoutContact = null;
        target.mLayoutCorp = null;
        target.mBtnSendMsg = null;
        target.mBtnAddFriend = null;
        target.mLayoutBottom = null;

        // Cleared last; its null value is what marks the binding as finished.
        this.target = null;
    }
}
