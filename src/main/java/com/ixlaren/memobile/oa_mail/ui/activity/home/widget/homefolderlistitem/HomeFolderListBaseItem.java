/*
 * Abstract base that forwards each of the three standard Android view constructors unchanged to
 * BaseItemView and adds no members of its own, giving folder list item views one shared supertype.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.widget.homefolderlistitem;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlaren.memobile.base.BaseItemView;

/**
 * 类:HomeFolderListBaseItem
 * 类描述:邮箱首页自定义控件之文件夹列表基类
 */
public abstract class HomeFolderListBaseItem extends BaseItemView {

    public HomeFolderListBaseItem(Context context) {
        super(context);
    }

    public HomeFolderListBaseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFolderListBaseItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
