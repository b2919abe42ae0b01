/*
 * In-memory CookieStore that groups cookies by the host of the URL they came from; every method
 * synchronizes on the store. Saving replaces cookies with the same name, domain and path in that
 * host's list. Loading scans all hosts, dropping expired cookies as it goes, and returns those
 * that match the URL.
 */
package com.ixlaren.http.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 保存在内存中的cookie,按host分组
 */
public class MemoryCookieStore implements CookieStore {

    /**
     * Maps each host to its cookie list. A list is made on the first save and kept even when
     * expiry empties it.
     */
    private final Map<String, List<Cookie>> allCookies = new LinkedHashMap<String, List<Cookie>>();

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> oldCookies = allCookies.get(url.host());
        if (oldCookies == null) {
            oldCookies = new ArrayList<Cookie>();
            allCookies.put(url.host(), oldCookies);
        }
        for (Cookie cookie : cookies) {
            for (Iterator<Cookie> it = oldCookies.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                // Only this host's list is searched, so a cookie saved under another host with the
                // same name, domain and path is not replaced.
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            oldCookies.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<Cookie>();
        long now = System.currentTimeMillis();
        for (List<Cookie> cookies : allCookies.values()) {
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                // Expired cookies are removed from storage even when they do not match the URL
                // being loaded.
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getAllCookie() {
        List<Cookie> result = new ArrayList<Cookie>();
        for (List<Cookie> cookies : allCookies.values()) {
            result.addAll(cookies);
        }
        return result;
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl url, Cookie cookie) {
        List<Cookie> cookies = allCookies.get(url.host());
        return cookies != null && cookies.remove(cookie);
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl url) {
        return allCookies.remove(url.host()) != null;
    }

    @Override
    public synchronized boolean removeAll() {
        allCookies.clear();
        return true;
    }
}
