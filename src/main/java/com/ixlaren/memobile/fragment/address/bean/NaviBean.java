/*
 * Mutable record of one department in the path: its id, its name, and its place in the path.
 */
package com.ixlaren.memobile.fragment.address.bean;

/**
 * 导航路径(部门层级)中的一项: 部门id, 名称, 以及它在路径中的位置
 */
public class NaviBean {
    private String id;
    private String name;
    /**
     * The constructor does not set it, so it stays 0 until setPosition is called.
     */
    private int position;

    public NaviBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
