/*
 * Storage contract for cookies, keyed by URL, that CookieJarImpl uses to save response cookies and
 * supply them to requests.
 */
package com.ixlaren.http.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * cookie存储
 */
public interface CookieStore {

    /**
     * 保存服务器返回的cookie,同名cookie被替换
     */
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /**
     * url可用的未过期cookie
     */
    List<Cookie> loadCookie(HttpUrl url);

    List<Cookie> getAllCookie();

    boolean removeCookie(HttpUrl url, Cookie cookie);

    boolean removeCookie(HttpUrl url);

    boolean removeAll();
}
