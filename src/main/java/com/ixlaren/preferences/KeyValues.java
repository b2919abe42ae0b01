/*
 * String keys for local storage. LAST_SESSION_TIME is a prefix that needs a user id appended,
 * while the others are complete keys used as they are.
 */
package com.ixlaren.preferences;

/**
 * 本地存储使用的Key
 */
public interface KeyValues {

    /**
     * 上次会话的时间，需要加上某个用户的id
     */
    public static final String LAST_SESSION_TIME = "lastSessionTime_";
    public static final String DATA_H5APP_LIST = "h5AppList";
    public static final String DATA_H5APP_LIST_BY_CATEGORY = "h5AppListByCategory";
    /**
     * Differs from DATA_H5APP_LIST_BY_CATEGORY, so the signed and unsigned lists are stored under
     * separate keys.
     */
    public static final String DATA_H5APP_LIST_BY_CATEGORY_SIGNED = "h5AppListByCategoryWithSign";
    public static final String MD5_LIST_FRIEND = "listFriend";
    public static final String MD5_LIST_GROUP = "listGroup";
    public static final String MD5_CLIENT_CONFIG = "clientConfig";
    public static final String DATA_CHAT_EXCLUDE = "chatExcludes";
}
