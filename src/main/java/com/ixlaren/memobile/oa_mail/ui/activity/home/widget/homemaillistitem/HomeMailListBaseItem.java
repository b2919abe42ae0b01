/*
 * Abstract base that forwards each of the three standard Android view constructors unchanged to
 * BaseItemView and adds no members, giving mail list item views one shared supertype.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.widget.homemaillistitem;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlaren.memobile.base.BaseItemView;

/**
 * 类:HomeMailListBaseItem
 * 类描述:邮箱首页自定义控件之邮件列表项基类
 */
public abstract class HomeMailListBaseItem extends BaseItemView {

    public HomeMailListBaseItem(Context context) {
        super(context);
    }

    public HomeMailListBaseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeMailListBaseItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
