package com.ixlaren.memobile.view.topnavigationbar.bean;

import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

/**
 * One item of a top bar and where it goes: a location and style, or the centre (then the
 * location is not used).
 */
public class NavigationBarLayoutBean {
    private final NavigationBarBean bean;
    private final NavigationBar.Location location;
    private final NavigationBar.Style style;
    private final boolean centerLayout;

    public NavigationBarLayoutBean(NavigationBarBean bean, NavigationBar.Location location,
                                   NavigationBar.Style style, boolean centerLayout) {
        this.bean = bean;
        this.location = location;
        this.style = style;
        this.centerLayout = centerLayout;
    }

    public NavigationBarBean getBean() {
        return bean;
    }

    public NavigationBar.Location getLocation() {
        return location;
    }

    public NavigationBar.Style getStyle() {
        return style;
    }

    public boolean isCenterLayout() {
        return centerLayout;
    }
}
