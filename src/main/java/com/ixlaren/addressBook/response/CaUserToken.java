package com.ixlaren.addressBook.response;

/**
 * The user token an H5 app gets from the CA server for the current user.
 */
public class CaUserToken {
    private String user;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
