/*
 * Plain serializable holder for one chosen entry's id, title and type. The no-argument constructor
 * leaves all three null, and the three-argument one sets them at once. Nothing here checks or
 * normalises the values.
 */
package com.ixlaren.memobile.fragment.address.bean;

import java.io.Serializable;

/**
 * 选择结果bean: 选人/选部门/选群组后回传给调用方的条目 (id, 名称, 类型)
 */
public class SelectBean implements Serializable {
    private String id;
    private String title;
    private String type;

    public SelectBean() {
    }

    public SelectBean(String id, String title, String type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
