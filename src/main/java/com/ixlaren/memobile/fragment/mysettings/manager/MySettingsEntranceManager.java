/*
 * Builds the ordered list of rows shown as entrances on the settings page. getEntrancesList walks
 * the Entrances constants and drops the customer-service and contact-us rows when the shared
 * contact settings mark them unavailable. Each kept constant is turned into an AddressItemBean by
 * bulid and put into a map keyed by its id. getByTags then reads that map in the order of
 * MY_SETTINGS_ENTRANCE, so that array fixes both the ids and the display order. Nothing is kept
 * between calls, and each call rebuilds every bean.
 */
package com.ixlaren.memobile.fragment.mysettings.manager;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * description：我的设置页面入口的管理类
 */

public class MySettingsEntranceManager {
    /**
     * The Entrances constants and the availability filter in getEntrancesList refer to these ids
     * by index (0, 1 and 2), so reordering the array changes which row each check applies to, as
     * well as the row order.
     */
    public static final String[] MY_SETTINGS_ENTRANCE = {"safesetting", "customerservice", "contactus"};

    /**
     * Each row gets a localized title, the constant's drawable as head icon, and the shared
     * ic_into arrow on the right with a 15dp radius converted to pixels.
     */
    private static AddressItemBean bulid(Context context, Entrances tabSpec) {
        String title = ResourcesUtil.getResourcesString(context, tabSpec.mTitle);
        int rigfistImageradius = DensityUtil.dip2pxInt(context, 15.0F);
        AddressItemBean bean = new AddressItemBean();
        bean.setTitle(title);
        bean.setId(tabSpec.mId);
        bean.getHeadImgeSettings().setHeadImgDrawableId(tabSpec.mIcon);
        bean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        bean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        return bean;
    }

    private static List<AddressItemBean> getByTags(ArrayMap<String, AddressItemBean> cache) {
        List<AddressItemBean> beans = new ArrayList<>();
        //如果配置为空,则使用本地默认配置
        List<String> config = new ArrayList<>();
        if (config.isEmpty()) {
            // The output follows this id list, not the map's iteration order, so rows always come
            // out as safesetting, customerservice, contactus.
            config = Arrays.asList(MY_SETTINGS_ENTRANCE);
        }
        for (String pageTag : config) {
            AddressItemBean bean = cache.get(pageTag);
            // An id whose row was filtered out has no bean in the map and is skipped, so a hidden
            // row leaves no gap in the list.
            if (bean != null) {
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * 获取入口列表
     */
    public static List<AddressItemBean> getEntrancesList() {
        // The map is built fresh on every call and is used only to hand the kept rows to
        // getByTags.
        ArrayMap<String, AddressItemBean> ENTRANCES_CACHE = new ArrayMap<>();
        Context context = CoreApplication.getAppContext();
        Configuration.ContactSetting contactSetting = ConfigurationManager.get().getContactSetting();
        Entrances[] tabSpecs = Entrances.values();
        for (Entrances entrances : tabSpecs) {
            // A row is kept unless it is the customer-service row while that service is off, or
            // the contact-us row while that is off; the safe-setting row short-circuits both
            // checks and is always kept. Example: if isContactUsAvailable returns false and
            // customer service is on, the result is [safesetting, customerservice].
            if ((!entrances.mId.equals(MY_SETTINGS_ENTRANCE[1])||contactSetting.isContactCustomerServiceAvailable())
                    && (!entrances.mId.equals(MY_SETTINGS_ENTRANCE[2])||contactSetting.isContactUsAvailable())) {
                AddressItemBean bean = bulid(context, entrances);
                ENTRANCES_CACHE.put(entrances.mId, bean);
            }
        }

        return getByTags(ENTRANCES_CACHE);
    }

    /**
     * Each constant ties an id from MY_SETTINGS_ENTRANCE to a string resource for the title and a
     * drawable resource for the head icon.
     */
    private enum Entrances {
        SAFESETTING(MY_SETTINGS_ENTRANCE[0], R.string.setting, R.drawable.ic_mysetting_safe),
        CUSTOMERSERVICE(MY_SETTINGS_ENTRANCE[1], R.string.online_service, R.drawable.ic_mysetting_service),
        CONTACTUS(MY_SETTINGS_ENTRANCE[2], R.string.contact_us, R.drawable.ic_mysetting_contact)
        ;

        private final String mId;
        private final int mTitle;
        private final int mIcon;

        Entrances(String id, int title, int icon) {
            this.mId = id;
            this.mTitle = title;
            this.mIcon = icon;
        }
    }

}
