/*
 * Models one node of the organisation tree, with stored fields (ids, owner, type, name, order,
 * mod, digest) and in-memory links to its parent, child nodes and users. The links are transient
 * and are never filled here; getOrderedChildren returns a sorted copy of the children without
 * touching the stored list.
 */
package com.ixlaren.addressBook.model;

import com.ixlaren.dao.BaseResponseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 组织节点 (enterprise or department). organId together with owner (the corp id) identifies a
 * node; type is an OrganType code.
 */
public class Organ extends BaseResponseModel {
    /**
     * id is a nullable Long, separate from the string organId; it stays null until something
     * assigns it.
     */
    private Long id;
    private String organId;
    private String parentId;
    private String owner;
    private String type;
    private String name;
    private int order;
    private int mod;
    private String md5;
    /**
     * transient, so serializers that honour the modifier, such as Java serialization and Gson by
     * default, leave the parent, child and user links out.
     */
    private transient List<Organ> children;
    private transient List<User> users;
    private transient Organ parent;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getMod() {
        return mod;
    }

    public void setMod(int mod) {
        this.mod = mod;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public List<Organ> getChildren() {
        return children;
    }

    public void setChildren(List<Organ> children) {
        this.children = children;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public Organ getParent() {
        return parent;
    }

    public void setParent(Organ parent) {
        this.parent = parent;
    }

    public Organ() {
    }

    public Organ(String organId, String parentId, String owner, String type, String name) {
        this.organId = organId;
        this.parentId = parentId;
        this.owner = owner;
        this.type = type;
        this.name = name;
    }

    /**
     * The children sorted by order, ascending when asc is true. The stored list is not changed;
     * null children give null.
     */
    public List<Organ> getOrderedChildren(final boolean asc) {
        if (children == null) {
            return null;
        }
        // Sorting a copy keeps the stored list's order intact; the copy is shallow, so the Organ
        // objects themselves are shared.
        List<Organ> ordered = new ArrayList<>(children);
        Collections.sort(ordered, new Comparator<Organ>() {
            @Override
            public int compare(Organ o1, Organ o2) {
                // Integer.compare avoids the overflow that subtracting two orders could cause;
                // descending negates its result. Example: orders 3, 1, 2 give 1, 2, 3 ascending
                // and 3, 2, 1 descending, and Collections.sort is stable, so equal orders keep
                // their input order.
                int c = Integer.compare(o1.getOrder(), o2.getOrder());
                return asc ? c : -c;
            }
        });
        return ordered;
    }
}
