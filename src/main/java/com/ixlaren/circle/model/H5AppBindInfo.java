package com.ixlaren.circle.model;

/**
 * An account of the current user bound to an H5 app type.
 */
public class H5AppBindInfo {
    private String type;
    private String account;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
