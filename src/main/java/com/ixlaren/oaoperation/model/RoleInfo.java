package com.ixlaren.oaoperation.model;

/**
 * A role created or changed on the CA server.
 */
public class RoleInfo {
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
