/*
 * Loads the top navigation bar definitions once from the raw JSON resource named navigation. Each
 * entry is converted into NavigationBarLayoutBean objects, and the lists are cached by navigation
 * bar id. init() creates the singleton lazily with double-checked locking, and get() is
 * init(null), which falls back to the application context. Lookups go through getTopBarById(),
 * which never returns null.
 */
package com.ixlaren.memobile.config;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.config.bean.Navigation;
import com.ixlaren.memobile.utils.json.JSONUtil;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;
import com.ixlaren.mmbusinesslogiclayer.utils.RawUtils;
import com.ixlaren.mmbusinesslogiclayer.utils.ResUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopBarManager {

    private static TopBarManager   instance;
    // 导航栏id到导航栏布局列表的缓存
    private final ArrayMap<String, List<NavigationBarLayoutBean>> cacheMap = new ArrayMap<>();

    /**
     * Parsing runs inside the constructor, so the cache is filled once, while init() holds the
     * class lock.
     */
    private TopBarManager(Context context) {

        parseTopBarJson(context == null ? CoreApplication.getAppContext() : context);
    }

    /**
     * Only the first call's context is used for parsing; later calls return the existing instance
     * and ignore their argument.
     */
    public static TopBarManager init(Context context) {
        if (instance == null) {
            synchronized (TopBarManager.class) {
                if (instance == null) {
                    instance = new TopBarManager(context);
                }
            }
        }
        return instance;
    }

    public static TopBarManager get() {
        return init(null);
    }

    private void parseTopBarJson(Context context) {
        // 从raw资源中获取
        String navigation = RawUtils.readRaw(context, "navigation");
        // Json中读取
        Type type = new TypeToken<List<Navigation>>() {}.getType();
        List<Navigation> topBars = JSONUtil.parseType(navigation, type);
        // A null or empty parse result leaves the cache empty, so every getTopBarById call then
        // returns an empty list.
        if (topBars == null || topBars.isEmpty()) {
            return;
        }
        for (Navigation topBar : topBars) {
            List<Navigation.NavInfo> navInfos = topBar.getItems();
            // Bars without items get no cache entry, so their id is treated the same as an unknown
            // id.
            if (navInfos == null || navInfos.isEmpty()) {
                continue;
            }
            List<NavigationBarLayoutBean> bars = new ArrayList<>();
            for (Navigation.NavInfo navInfo : navInfos) {
                NavigationBarLayoutBean bar = transform(navInfo, context);
                bars.add(bar);
            }
            // A later bar with the same id replaces the earlier list.
            cacheMap.put(topBar.getId(), bars);
        }
    }

    /**
     * Builds the visual description of one item. An empty drawable name keeps resource id 0, and
     * the direction and placement integers are turned into enums by their create factories. The
     * third constructor argument is always null here.
     */
    private NavigationBarBean transform(Navigation.Nav nav, Context context) {
        // nav就是原始数据
        String  text    = nav.getText();
        float   textSize= nav.getTextSize();
        String  drawableName= nav.getDrawableName();
        int     drawable    = 0;
        if (!TextUtils.isEmpty(drawableName)) {
            drawable = ResUtils.getImgResource(context, drawableName);
        }

        float   drawableScale= nav.getDrawableScale();
        float   padding     = nav.getPadding();
        int    direct       = nav.getDirection();
        NavigationBarBean.Direction direction   = NavigationBarBean.Direction.create(direct);
        int    place        = nav.getPlacement();
        NavigationBarBean.Placement placement   = NavigationBarBean.Placement.create(place);
        return new NavigationBarBean(text, textSize, null, drawable,
                drawableScale, padding, direction, placement);
    }

    /**
     * Wraps the converted item with its location, style and centering flag, all read from the
     * NavInfo.
     */
    private NavigationBarLayoutBean transform(Navigation.NavInfo navInfo, Context context) {
        NavigationBarBean bar       = transform(navInfo.getNav(), context);
        boolean isCenter            = navInfo.isCenter();
        NavigationBar.Location location= NavigationBar.Location.create(navInfo.getLocation());
        NavigationBar.Style style   = NavigationBar.Style.create(navInfo.getStyle());
        return new NavigationBarLayoutBean(bar, location, style, isCenter);
    }

    // 防止空数据，找不到时返回空列表
    public List<NavigationBarLayoutBean> getTopBarById(String navId) {
        List<NavigationBarLayoutBean> topBar = cacheMap.get(navId);
        if (topBar == null) {
            // Collections.emptyList() is immutable, so callers cannot add to it. Cached lists are
            // returned directly, so changing them changes the cache.
            topBar  = Collections.emptyList();
        }
        return topBar;
    }

}
