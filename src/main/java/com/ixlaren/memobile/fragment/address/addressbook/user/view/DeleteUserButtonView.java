/*
 * Inflates its layout with this LinearLayout as the parent and attaches it, then lets ButterKnife
 * bind mDeleteButton from R.id.btnDelete. getDeleteButton gives the hosting screen the button so
 * it can attach its own click handling.
 */
package com.ixlaren.memobile.fragment.address.addressbook.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;

/**
 * 编辑员工界面底部的"删除员工"按钮
 */
public class DeleteUserButtonView extends LinearLayout {

    /**
     * Not private, because ButterKnife cannot inject private fields.
     */
    @BindView(R.id.btnDelete)
    ColorBackgroundButton mDeleteButton;

    public DeleteUserButtonView(Context context) {
        super(context);
        initUI(context);
    }

    public DeleteUserButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_delete_user_button, this, true);
        // Must follow the inflate, since binding looks up btnDelete among the views just added.
        ButterKnife.bind(this);
    }

    public ColorBackgroundButton getDeleteButton() {
        return mDeleteButton;
    }
}
