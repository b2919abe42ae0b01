/*
 * Holder for one page of roles. rows keeps the raw JSON as received, and roleList holds typed Role
 * objects once something sets it. Both views are independent: setting one never updates the other.
 */
package com.ixlaren.oaoperation.model;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * One page of roles: rows as sent, roleList as parsed from them.
 */
public class OaRole {
    private int total;
    /**
     * Kept as a raw JsonElement so the page can be held without binding the rows to a type when
     * the page is parsed.
     */
    private JsonElement rows;
    /**
     * transient, so Gson skips it in both directions; it stays null until setRoleList is called.
     */
    private transient List<Role> roleList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public JsonElement getRows() {
        return rows;
    }

    public void setRows(JsonElement rows) {
        this.rows = rows;
    }

    public List<Role> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<Role> roleList) {
        this.roleList = roleList;
    }

    /**
     * 职位
     */
    public static class Role {
        private String id;
        private String name;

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
    }
}
