/*
 * Holder for one app per grid cell: setData binds the whole item view through bindApp, so a null
 * or empty app gives a blank cell that cannot be clicked.
 */
package com.ixlaren.memobile.fragment.appcenter.holder;

import android.content.Context;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.appcenter.bean.H5AppDisplayBean;

/**
 * 默认样式：每个应用占网格的一格
 */
public class AppCenterTypeDefaultHolder extends AppCenterItemBaseHolder<H5AppDisplayBean> {

    public AppCenterTypeDefaultHolder(Context context) {
        super(context, R.layout.item_appcenter_app);
    }

    @Override
    public void setData(H5AppDisplayBean data) {
        bindApp(itemView, data);
    }
}
