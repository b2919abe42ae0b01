package com.ixlaren.addressBook.response;

/**
 * The CA server's access token (data of /api/v2/auth/sign_in).
 */
public class CaToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
