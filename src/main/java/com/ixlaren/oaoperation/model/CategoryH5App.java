/*
 * Data holder for one category of H5 apps: a numeric type, a title and the list of apps. type is a
 * boxed Integer, so it stays null when not set.
 */
package com.ixlaren.oaoperation.model;

import java.util.List;

/**
 * The H5 apps of one category.
 */
public class CategoryH5App {
    private Integer type;
    private String title;
    private List<H5App> appList;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<H5App> getAppList() {
        return appList;
    }

    public void setAppList(List<H5App> appList) {
        this.appList = appList;
    }
}
