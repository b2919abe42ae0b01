package com.ixlaren.memobile.fragment.appcenter.bean;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * 应用中心分类应用展示视图Bean
 * 里面有父分类、子分类列表
 */

public class CategoryH5AppDisplayBean {


    private String title;
    /**
     * The adapter may append placeholder beans to this list in place.
     */
    private List<H5AppDisplayBean> appList;
    /**
     * May be null; the adapter treats null as its default layout.
     */
    @Nullable private Integer type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<H5AppDisplayBean> getAppList() {
        return appList;
    }

    public void setAppList(List<H5AppDisplayBean> appList) {
        this.appList = appList;
    }

    @Nullable
    public Integer getType() {
        return type;
    }

    public void setType(@Nullable Integer type) {
        this.type = type;
    }

    /**
     * The server sends the layout type as text (CategoryH5App.type); a value that is not a number
     * leaves the type null, which the adapter shows in its default layout.
     */
    public void setType(@Nullable String type) {
        Integer value = null;
        if (type != null) {
            try {
                value = Integer.valueOf(type.trim());
            } catch (NumberFormatException e) {
                value = null;
            }
        }
        this.type = value;
    }
}
