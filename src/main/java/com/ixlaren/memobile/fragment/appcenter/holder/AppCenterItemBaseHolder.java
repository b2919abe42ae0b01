/*
 * Base for the app center's view holders: a subclass inflates its layout through the constructor,
 * fills it in setData, and draws each app cell with bindApp, which hooks the cell's click to
 * notifyAppClick. The listener given to setOnAppClickListener is reached only through
 * notifyAppClick, which drops clicks when there is no listener or the app is null or empty, so
 * routing clicks through it keeps that filter.
 */
package com.ixlaren.memobile.fragment.appcenter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.appcenter.bean.H5AppDisplayBean;

/**
 * 应用中心条目的基类：setData 绑定数据，点击应用时交给 OnAppClickListener
 *
 * @param <T> 条目数据（单个应用或整个分类）
 */
public abstract class AppCenterItemBaseHolder<T> extends StickyHeaderGridAdapter.ItemViewHolder {

    /**
     * 应用被点击
     */
    public interface OnAppClickListener {
        void onAppClick(H5AppDisplayBean bean);
    }

    protected final Context mContext;
    private OnAppClickListener mOnAppClickListener;

    public AppCenterItemBaseHolder(Context context, int layoutId) {
        // With no parent passed, the XML root's layout_ attributes are not turned into layout
        // params.
        super(LayoutInflater.from(context).inflate(layoutId, null, false));
        mContext = context;
    }

    public abstract void setData(T data);

    public void setOnAppClickListener(OnAppClickListener listener) {
        mOnAppClickListener = listener;
    }

    protected void notifyAppClick(H5AppDisplayBean bean) {
        if (mOnAppClickListener != null && bean != null && !bean.isEmptyApp()) {
            mOnAppClickListener.onAppClick(bean);
        }
    }

    /**
     * 把一个应用画到一格（item_appcenter_app）上：图标、名称、未读数；占位应用留空且不可点
     */
    protected void bindApp(View cell, final H5AppDisplayBean bean) {
        ImageView icon = (ImageView) cell.findViewById(R.id.mIvAppIcon);
        TextView name = (TextView) cell.findViewById(R.id.mTvAppName);
        TextView unread = (TextView) cell.findViewById(R.id.mTvAppUnread);
        // A null or empty app is drawn blank and loses its click, so a reused cell does not keep
        // the icon, unread badge or listener of the app it showed before.
        if (bean == null || bean.isEmptyApp()) {
            icon.setImageDrawable(null);
            name.setText("");
            unread.setVisibility(View.GONE);
            cell.setOnClickListener(null);
            // Clickable is switched off after clearing, since setting a click listener, even a
            // null one, leaves the view clickable.
            cell.setClickable(false);
            return;
        }
        name.setText(bean.getAppName());
        Glide.with(mContext).load(bean.getAppIconUrl())
                .placeholder(R.drawable.appcenter_app_default)
                .error(R.drawable.appcenter_app_default)
                .into(icon);
        int unreadNum = bean.getUnreadNum();
        if (unreadNum > 0) {
            unread.setVisibility(View.VISIBLE);
            // Counts over 99 are capped in the text: 5 shows "5" and 120 shows "99+"; zero or
            // negative counts hide the badge.
            unread.setText(unreadNum > 99 ? "99+" : String.valueOf(unreadNum));
        } else {
            unread.setVisibility(View.GONE);
        }
        cell.setOnClickListener(v -> notifyAppClick(bean));
    }
}
