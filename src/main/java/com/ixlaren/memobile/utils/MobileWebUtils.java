/*
 * Clears and persists cookies for both WebView and the app's HTTP client, choosing the
 * CookieManager calls that match the API level.
 */
package com.ixlaren.memobile.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ixlaren.http.HttpClient;
import com.ixlaren.mmbusinesslogiclayer.MMClient;

public class MobileWebUtils {

    /**
     * 清除web相关的缓存
     */
    public static void clearCookie() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop the removal is asynchronous; a null callback means completion is not
            // reported.
            CookieManager.getInstance().removeSessionCookies(null);
        } else {
            CookieManager.getInstance().removeSessionCookie();
        }
        CookieManager.getInstance().removeExpiredCookie();
        // Also empties the HTTP client's own cookie store, so native requests drop the session
        // too.
        MMClient.get().getJimInstance(HttpClient.class).clearCookieStore();
    }

    public static void syncCookie(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        } else {
            // Before Lollipop, cookies persist only through CookieSyncManager, which must be
            // created before sync is called.
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context.getApplicationContext());
            cookieSyncManager.sync();
        }
    }

}
