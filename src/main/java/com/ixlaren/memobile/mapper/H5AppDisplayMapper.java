/*
 * Converts H5 app models into display beans for the app center, either as a flat list or grouped
 * by category. Every path goes through the single-app transform. It copies ids, name, unread, icon
 * and home URLs and the load-js flag, and parses the raw extension-config string into an
 * EmbedAppExtConfig. The category variant keeps category order and drops categories that have no
 * apps.
 */
package com.ixlaren.memobile.mapper;

import android.support.annotation.NonNull;

import com.ixlaren.memobile.fragment.appcenter.bean.CategoryH5AppDisplayBean;
import com.ixlaren.memobile.fragment.appcenter.bean.H5AppDisplayBean;
import com.ixlaren.memobile.plugins.bean.EmbedAppExtConfig;
import com.ixlaren.oaoperation.model.CategoryH5App;
import com.ixlaren.oaoperation.model.H5App;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description h5 app
 */

public class H5AppDisplayMapper {

    public H5AppDisplayBean transform(@NonNull String departmentId, @NonNull H5App h5App) {
        H5AppDisplayBean bean = new H5AppDisplayBean();
        bean.setAppId(h5App.getAppId());
        bean.setAppName(h5App.getAppName());
        //未读消息相关
        bean.setUnreadUrl(h5App.getUnreadUrl());
        bean.setAppIconUrl(h5App.getFileUrl());
        bean.setAppHomeUrl(h5App.getAppHomeUrl());
        String exConfig = h5App.getExtalConfig();
        // The config string is parsed on every call and only the parsed object is stored on the
        // bean.
        EmbedAppExtConfig embedAppExtConfig = EmbedAppExtConfig.parseExConfig(exConfig);
        bean.setExtConfig(embedAppExtConfig);
        bean.setRequireAppLoadJs(h5App.isRequireAppLoadJs());
        return bean;
    }


    public List<H5AppDisplayBean> transform(@NonNull String departmentId, @NonNull List<H5App> h5Apps) {
        List<H5AppDisplayBean> appDisplayList = new ArrayList<>();
        // One bean per app, in input order.
        for (H5App h5App : h5Apps) {
            appDisplayList.add(transform(departmentId, h5App));
        }
        return appDisplayList;
    }

    public List<CategoryH5AppDisplayBean> transformByCategory(@NonNull String departmentId, @NonNull List<CategoryH5App> categoryH5Apps) {
        List<CategoryH5AppDisplayBean> result = new ArrayList<>();
        for (CategoryH5App categoryH5App : categoryH5Apps) {
            List<H5App> appList = categoryH5App.getAppList();
            // Null or empty app lists are skipped, so no category is emitted without apps.
            if (appList != null && !appList.isEmpty()) {
                CategoryH5AppDisplayBean bean = new CategoryH5AppDisplayBean();

                bean.setType(categoryH5App.getType());
                bean.setTitle(categoryH5App.getTitle());

                List<H5AppDisplayBean> appDisplayList = new ArrayList<>();
                for (H5App h5App : appList) {
                    appDisplayList.add(transform(departmentId, h5App));
                }
                bean.setAppList(appDisplayList);
                // The inner loop adds one bean per app, so this list is non-empty whenever appList
                // was.
                if(!appDisplayList.isEmpty()){
                    result.add(bean);
                }
            }
        }
        return result;
    }
}
