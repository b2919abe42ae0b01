package com.ixlaren.addressBook.response;

import java.util.Map;

/**
 * The user token an H5 app gets from the CA server for the current user: the user's fields
 * ("mobile", ...) as the server sends them.
 */
public class CaUserToken {
    private Map<String, Object> user;

    public Map<String, Object> getUser() {
        return user;
    }

    public void setUser(Map<String, Object> user) {
        this.user = user;
    }
}
