/*
 * Builds the home screen's bottom tab bar from a configured list of tab names. getConfigTabCounts
 * supplies the names, and runTabSpecForAllTabs maps each name to a TabSpec, dropping unknown names
 * and keeping the configured order. getBottomTBars, getTabViews and getActivatePosition each walk
 * that filtered list, so with unchanged configuration button i, fragment class i and the activate
 * index refer to the same tab. Button strings, sizes, colours and icons are resolved from
 * resources and the current theme on every call, and configured titles replace the resource
 * titles.
 */
package com.ixlaren.memobile.activity.home.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.ixlaren.api.Initializer;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.AddressHomeFragment;
import com.ixlaren.memobile.fragment.appcenter.AppCenterFragment;
import com.ixlaren.memobile.fragment.appcenter.OAMailAppCenterFragment;
import com.ixlaren.memobile.fragment.mysettings.MySettingsFragment;
import com.ixlaren.memobile.fragment.recentcontacts.RecentContactsFragment;
import com.ixlaren.memobile.fragment.webview.CorpMomentCircleFragment;
import com.ixlaren.memobile.fragment.webview.CorpOAWebViewFragment;
import com.ixlaren.memobile.utils.ImageUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.view.bottomnavigationbar.gradientbutton.bean.GradientButtonBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页Tabbar管理类
 *
 */
public class HomeTabManager {
    public static final String PAGE_TITLE = "page_title";
    /**
     * Default tab order used when nothing is configured. Each TabSpec takes its pageName from this
     * array by index, so reordering entries here changes which name each TabSpec answers to.
     */
    private static final String[] ALL_TAB = new String[]{"Recent", "AddressBook", "AppCenter", "CorpCircle", "MySetting", "CorpOA", "OAMailCenter"};

    /**
     * Produces one button per configured name that has a TabSpec, in configured order. For
     * example, configured ["AppCenter", "Foo", "Recent"] yields two buttons: AppCenter, then
     * RecentContacts.
     */
    public static List<GradientButtonBean> getBottomTBars(Context ctx) {
        List<GradientButtonBean> gradients = new ArrayList<>();
        List<String> cfgTabs = getConfigTabCounts();
        Map<String, String> cfgTabTitles = ConfigurationManager.get().getHomeTabTitles(cfgTabs);
        runTabSpecForAllTabs(cfgTabs, tabSpec -> {
            GradientButtonBean bean = buildNavBar(ctx, tabSpec);
            String configTile = cfgTabTitles.get(tabSpec.pageName);
            // A configured title for the page name replaces the original title, the gradient title
            // and the tag together. Otherwise the resource strings set by buildNavBar stay.
            if (configTile != null) {
                bean.setOriginalTitle(configTile);
                bean.setTag(configTile);
                bean.setGradientTitle(configTile);
            }
            gradients.add(bean);
        });
        return gradients;
    }

    /**
     * Returns the fragment classes in the same order as getBottomTBars' buttons, so index i in
     * both lists is the same tab.
     */
    public static List<Class<?>> getTabViews() {
        List<Class<?>> clzs = new ArrayList<>();
        runTabSpecForAllTabs(getConfigTabCounts(), tabSpec -> clzs.add(tabSpec.clz));
        return clzs;
    }

    /**
     * Unlike the button path, the configured names are passed through without filtering by
     * TabSpec, so the lookup may include names that produce no tab.
     */
    public static Map<String, String> getTabTitles() {
        List<String> cfgTabs = getConfigTabCounts();
        return ConfigurationManager.get().getHomeTabTitles(cfgTabs);
    }

    /**
     * Rebuilds a pageName-to-TabSpec index on each call, then invokes the initializer once per
     * configured name that matches, in configured order. Unknown names are skipped silently, and a
     * name listed twice runs twice, which gives a duplicate tab. The index has no collisions
     * because every TabSpec has a distinct pageName.
     */
    private static void runTabSpecForAllTabs(List<String> cfgTabCounts, Initializer<TabSpec> initializer) {
        Map<String, TabSpec> namesTabSpecs = new HashMap<>();
        for (TabSpec ts : TabSpec.values()) {
            namesTabSpecs.put(ts.pageName, ts);
        }
        for (String tagOfTab : cfgTabCounts) {
            TabSpec ts = namesTabSpecs.get(tagOfTab);
            if (ts != null) {
                initializer.initialize(ts);
            }
        }
    }

    /**
     * Turns one TabSpec's resource ids into a GradientButtonBean for ctx's current theme. Text
     * sizes come from theme attributes; strings, colours and padding come from resources.
     */
    private static GradientButtonBean buildNavBar(Context ctx, TabSpec tabSpec) {
        //可以支持多主题修改的属性以从主题中取出,而非在TabSpec中直接配置
        String originalTitle = ResourcesUtil.getResourcesString(ctx, tabSpec.originalTitle);
        String gradientTitle = ResourcesUtil.getResourcesString(ctx, tabSpec.gradientTitle);
        String tag = ResourcesUtil.getResourcesString(ctx, tabSpec.tag);
        float originalTextSize = ThemeUtil.getThemeDimension(ctx, tabSpec.originalTextSize);
        float gradientTextSize = ThemeUtil.getThemeDimension(ctx, tabSpec.gradientTextSize);
        float padding = ResourcesUtil.getResourcesFloat(ctx, tabSpec.padding);
        int originalTextColor = ResourcesUtil.getResourcesColor(ctx, tabSpec.originalTextColor);
        int gradientTextColor = ResourcesUtil.getResourcesColor(ctx, tabSpec.gradientTextColor);
        int transitionColor = ResourcesUtil.getResourcesColor(ctx, tabSpec.transitionColor);
        // One theme-wide scale is applied to both icons. zoomBitmap is called only when the scale
        // differs from exactly 1.0f; otherwise the decoded bitmaps are used as they are.
        float scale = ThemeUtil.getThemeFloat(ctx, R.attr.home_tab_bar_icon_scale);
        Bitmap originalBitmap = tabSpec.originalBitmap;
        // Every TabSpec entry passes null bitmaps, so in practice each call decodes the icon from
        // its drawable id.
        if (originalBitmap == null) {
            originalBitmap = BitmapFactory.decodeResource(ctx.getResources(), tabSpec.originalBitmapID);
        }
        if (scale != 1.0f) {
            originalBitmap = ImageUtils.BitmapUtil.zoomBitmap(originalBitmap, scale);
        }
        Bitmap gradientBitmap = tabSpec.gradientBitmap;
        if (gradientBitmap == null) {
            gradientBitmap = BitmapFactory.decodeResource(ctx.getResources(), tabSpec.gradientBitmapID);
        }
        if (scale != 1.0f) {
            gradientBitmap = ImageUtils.BitmapUtil.zoomBitmap(gradientBitmap, scale);
        }
        return new GradientButtonBean(tabSpec.originalBitmapID, originalBitmap,
                originalTitle, originalTextSize, originalTextColor,
                tabSpec.gradientBitmapID, gradientBitmap,
                gradientTitle, gradientTextSize, gradientTextColor, transitionColor, tabSpec.needTransition, padding, tag);
    }

    /**
     * @return 获得默认激活项位置
     */
    public static int getActivatePosition() {
        String initTab = ConfigurationManager.get().getActivateTabId();
        List<String> cfgTabs = new ArrayList<>();
        // Example: with configured ["Recent", "Foo", "MySetting"] and activate id "MySetting", the
        // filtered list is ["Recent", "MySetting"] and the result is 1, because "Foo" is dropped.
        runTabSpecForAllTabs(getConfigTabCounts(), tabSpec -> cfgTabs.add(tabSpec.pageName));
        // Falls back to the first tab when the activate id is missing or not configured. The index
        // counts only configured names that have a TabSpec, as getBottomTBars does.
        int position = 0;
        for (int i = 0; i < cfgTabs.size(); i++) {
            if (TextUtils.equals(initTab, cfgTabs.get(i))) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Returns the configured tab names, or all seven ALL_TAB names in default order when the
     * configuration gives null or an empty list. The fallback comes from Arrays.asList, so it is
     * fixed-size and callers cannot add or remove items. HomeUIInterceptor also reads this list.
     */
    static List<String> getConfigTabCounts() {
        List<String> allTabs = ConfigurationManager.get().getHomeTabs();
        if (allTabs == null || allTabs.isEmpty()) {
            allTabs = Arrays.asList(ALL_TAB);
        }
        return allTabs;
    }

    private HomeTabManager() {
    }

    /**
     * Returns the pageName of the TabSpec whose fragment class is exactly clz, compared by
     * identity, so subclasses do not match. It returns null when nothing matches. The result does
     * not depend on whether the tab is configured. The classes are all distinct, so at most one
     * entry matches.
     */
    public static String getPageTab(Class<?> clz) {
        String pageName = null;
        EnumSet<TabSpec> tabSpecs = EnumSet.allOf(TabSpec.class);
        for (TabSpec tabSpec : tabSpecs) {
            if (tabSpec.clz == clz) {
                pageName = tabSpec.pageName;
                break;
            }
        }
        return pageName;
    }

    public enum TabSpec {
        /**
         * Entries differ in icons, strings, fragment class and pageName. All share the text-size
         * attribute, the colours, the padding and needTransition false. CropOA reuses Circle's
         * icons, and OAMailCenter reuses AppCenter's icons and strings.
         */
        RecentContacts(
                R.drawable.tab_recentcontacts_unselected, null, R.string.recentcontacts, R.attr.home_tab_bar_button_text_size, R.color.tabBar_colorOriginal,
                R.drawable.tab_recentcontacts_selected, null, R.string.recentcontacts, R.attr.home_tab_bar_button_text_size, R.color.tabBar_colorGradient, R.color.tabBar_colorGradient, false,
                R.string.tabbar_btn_padding, R.string.recentcontacts,
                RecentContactsFragment.class, ALL_TAB[0]),
        Contact(R.drawable.tab_contact_unselected, null, R.string.contact,
                R.attr.home_tab_bar_button_text_size, R.color.tabBar_colorOriginal,
                R.drawable.tab_contact_selected, null, R.string.contact,
                R.attr.home_tab_bar_button_text_size, R.color.tabBar_colorGradient,
                R.color.tabBar_colorGradient, false, R.string.tabbar_btn_padding,
                R.string.contact, AddressHomeFragment.class, ALL_TAB[1]), AppCenter(
                R.drawable.tab_appcenter_unselected, null, R.string.appcenter,
                R.attr.home_tab_bar_button_text_size, R.color.tabBar_colorOriginal,
                R.drawable.tab_appcenter_selected, null, R.string.appcenter,
                R.attr.home_tab_bar_button_text_size, R.color.tabBar_colorGradient,
                R.color.tabBar_colorGradient, false, R.string.tabbar_btn_padding,
                R.string.appcenter, AppCenterFragment.class, ALL_TAB[2]), Circle(
                R.drawable.tab_circle_unselected, null, R.string.circle,
                R.attr.home_tab_bar_button_text_size, R.color.tabBar_colorOriginal,
                R.drawable.tab_circle_selected, null, R.string.circle,
                R.attr.home_tab_bar_button_text_size, R.color.tabBar_colorGradient,
                R.color.tabBar_colorGradient, false, R.string.tabbar_btn_padding,
                R.string.circle, CorpMomentCircleFragment.class, ALL_TAB[3]), Mine(
                R.drawable.tab_mine_unselected, null, R.string.mine,
                R.attr.home_tab_bar_button_text_size, R.color.tabBar_colorOriginal,
                R.drawable.tab_mine_selected, null, R.string.mine,
                R.attr.home_tab_bar_button_text_size, R.color.tabBar_colorGradient,
                R.color.tabBar_colorGradient, false, R.string.tabbar_btn_padding,
                R.string.mine, MySettingsFragment.class, ALL_TAB[4]), CropOA(
                R.drawable.tab_circle_unselected, null, R.string.crop_oA,
                R.attr.home_tab_bar_button_text_size, R.color.tabBar_colorOriginal,
                R.drawable.tab_circle_selected, null, R.string.crop_oA,
                R.attr.home_tab_bar_button_text_size, R.color.tabBar_colorGradient,
                R.color.tabBar_colorGradient, false, R.string.tabbar_btn_padding,
                R.string.crop_oA, CorpOAWebViewFragment.class, ALL_TAB[5]), OAMailCenter(
                R.drawable.tab_appcenter_unselected, null, R.string.appcenter,
                R.attr.home_tab_bar_button_text_size, R.color.tabBar_colorOriginal,
                R.drawable.tab_appcenter_selected, null, R.string.appcenter,
                R.attr.home_tab_bar_button_text_size, R.color.tabBar_colorGradient,
                R.color.tabBar_colorGradient, false, R.string.tabbar_btn_padding,
                R.string.appcenter, OAMailAppCenterFragment.class, ALL_TAB[6]);
        /**
         * Package-visible so HomeUIInterceptor can key tab visibility by this class's name.
         */
        Class<?> clz;
        /**
         * The key matched against configured tab names, the configured titles map and the activate
         * tab id.
         */
        public String pageName;
        private int originalBitmapID;
        private Bitmap originalBitmap;
        private int originalTitle;
        /**
         * This field and gradientTextSize hold theme attribute ids that are resolved through
         * ThemeUtil, not dimension resource ids.
         */
        private int originalTextSize;
        private int originalTextColor;
        private int gradientBitmapID;
        private Bitmap gradientBitmap;
        private int gradientTitle;
        private int gradientTextSize;
        private int gradientTextColor;
        private int transitionColor;
        private boolean needTransition;
        /**
         * A string resource id; buildNavBar reads it through getResourcesFloat.
         */
        private int padding;
        /**
         * The string resource used as the button tag, unless a configured title overrides it.
         */
        @StringRes
        private int tag;

        TabSpec(int originalBitmapID,
                Bitmap originalBitmap,
                int originalTitle,
                int originalTextSize,
                int originalTextColor,
                int gradientBitmapID,
                Bitmap gradientBitmap,
                int gradientTitle,
                int gradientTextSize,
                int gradientTextColor,
                int transitionColor,
                boolean needTransition,
                int padding,
                int tag,
                Class<?> clz,
                String pn) {
            this.originalBitmapID = originalBitmapID;
            this.originalBitmap = originalBitmap;
            this.originalTitle = originalTitle;
            this.originalTextSize = originalTextSize;
            this.originalTextColor = originalTextColor;
            this.gradientBitmapID = gradientBitmapID;
            this.gradientBitmap = gradientBitmap;
            this.gradientTitle = gradientTitle;
            this.gradientTextSize = gradientTextSize;
            this.gradientTextColor = gradientTextColor;
            this.transitionColor = transitionColor;
            this.needTransition = needTransition;
            this.padding = padding;
            this.tag = tag;
            this.clz = clz;
            this.pageName = pn;
        }

    }
}
