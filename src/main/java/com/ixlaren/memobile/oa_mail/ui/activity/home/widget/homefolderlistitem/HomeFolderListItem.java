/*
 * A folder list row view that shows one icon and one name. getLayoutId names the layout, and the
 * matching HomeFolderListItem_ViewBinding class fills the two annotated fields from it. The
 * setters then write straight into those child views. The binding must have run before any setter
 * is called, because the fields stay null until it assigns them.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.widget.homefolderlistitem;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;

/**
 * 类:HomeFolderListItem
 * 类描述:邮箱首页自定义控件之文件夹列表项
 */
public class HomeFolderListItem extends HomeFolderListBaseItem {

    /**
     * 文件夹图标
     */
    @BindView(R.id.iv_folder_icon)
    ImageView mIVFolderIcon;

    /**
     * 文件夹名称
     */
    @BindView(R.id.tv_folder_name)
    TextView mTVFolderName;

    public HomeFolderListItem(Context context) {
        super(context);
    }

    public HomeFolderListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFolderListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // The binding looks up iv_folder_icon and tv_folder_name as required views, so this layout
        // must contain both ids.
        return R.layout.view_home_folder_list_item;
    }

    /**
     * 方法功能:方法简述:设置文件夹图标<br/>
     *
     * @param resId 文件夹图标
     */
    public void setResFolderIcon(@DrawableRes int resId) {
        mIVFolderIcon.setImageResource(resId);
    }

    /**
     * 方法功能:方法简述:获取文件夹图标View<br/>
     *
     * @return 文件夹图标View
     */
    public ImageView getFolderIconView() {
        // Returns the bound view itself rather than a copy, so callers can change the icon in ways
        // the setter does not cover.
        return mIVFolderIcon;
    }

    /**
     * 方法功能:方法简述:设置文件夹名称<br/>
     *
     * @param folderName 文件夹名称
     */
    public void setFolderName(String folderName) {
        mTVFolderName.setText(folderName);
    }
}
