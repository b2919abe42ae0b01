/*
 * A RelativeLayout that inflates its own row layout into itself at construction. It exposes that
 * layout's title TextView and selection icon, so callers fill in text through the TextView and
 * switch the icon by drawable resource.
 */
package com.taltetec.dialogbuilder.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetec.dialogbuilder.R;

/**
 * 列表选择对话框item视图
 */
public class ListDialogItemView extends RelativeLayout {

    private TextView titleView;
    private ImageView selectIcon;

    public ListDialogItemView(Context context) {
        this(context, null);
    }

    public ListDialogItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListDialogItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views as children here. Both lookups
        // need the layout to contain tv_title and iv_select; otherwise the fields are null.
        View.inflate(context, R.layout.view_common_item_list_dialog, this);
        titleView = findViewById(R.id.tv_title);
        selectIcon = findViewById(R.id.iv_select);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setSelectIconResource(@DrawableRes int iconResId) {
        selectIcon.setImageResource(iconResId);
    }

}
