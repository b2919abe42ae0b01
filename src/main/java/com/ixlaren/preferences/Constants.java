/*
 * Holds string key constants; as interface fields they are implicitly public, static and final,
 * and callers compare keys by these exact values.
 */
package com.ixlaren.preferences;

/**
 * key 定义
 */
public interface Constants {
    String LOGIN_ID = "login.id";
    String LOGIN_CI = "login.ci";
    String PENDING_USER_TOKEN_ID = "pending.user.tokenId";
    String USER_ID = "user.id";

    String CURRENT_USER = "current_user";
    String USER_CA_TOKEN = "user.caAccessToken";
    String USER_TICKET = "user.ticket";
    String USER_APP_URL = "user.appUrl";

}
