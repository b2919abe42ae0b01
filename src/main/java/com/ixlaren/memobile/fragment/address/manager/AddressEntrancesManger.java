/*
 * Builds the fixed set of address book entrance rows once, then returns the subset that the
 * configuration manager's address book menu enables. The private constructor runs through the
 * holder on the first get(). It turns each enum constant into an AddressItemBean and stores it in
 * a static map keyed by its tag. getEntrancesList walks the configured menu map and picks the
 * cached bean for each known tag. Where the configuration gives a title or icon, it overwrites the
 * bean's defaults. Because the cached beans are changed in place, overrides from one call stay on
 * the beans for later calls.
 */
package com.ixlaren.memobile.fragment.address.manager;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地址本入口
 */
public class AddressEntrancesManger {

    /**
     * Tags shared by the enum constants and the configuration keys. A configured key produces a
     * row only if it equals one of these strings exactly.
     */
    public static final String[] ADDRESS_ENTRANCE = new String[]{
            "NewFriend",
            "CorpAddBook",
            "GroupList",
            "FriendCorp",
            "CorpGroup"
    };

    /**
     * Each constant pairs a tag with the string and drawable resources that give its row's default
     * title and icon.
     */
    private enum Entrances {

        NEWFRIEND(ADDRESS_ENTRANCE[0], R.string.address_new_friend, R.drawable.ic_contatcs_newfriends),
        ADDRESS(ADDRESS_ENTRANCE[1], R.string.address, R.drawable.ic_contatcts_address),
        GROUP(ADDRESS_ENTRANCE[2], R.string.group, R.drawable.ic_contatcts_groupments),
        FRIENDLY_CORPORATION(ADDRESS_ENTRANCE[3], R.string.friendly_enterprise, R.drawable.ic_contatcts_friendly_company),
        GROUP_CORPORATION(ADDRESS_ENTRANCE[4], R.string.corporate_group, R.drawable.ic_contatcts_corporation_grop),;

        private int title;

        private int headImgId;

        private String tag;

        Entrances(String tag, int title, int headImgId) {
            this.tag = tag;
            this.title = title;
            this.headImgId = headImgId;
        }

    }

    private static class InstanceHolder {
        private static final AddressEntrancesManger INSTANCE = new AddressEntrancesManger();
    }

    /**
     * The first call initializes InstanceHolder, so the cache is filled on that call rather than
     * when the outer class loads.
     */
    public static AddressEntrancesManger get() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 地址本入口
     */
    private final static ArrayMap<String, AddressItemBean> ENTRANCES_CACHE = new ArrayMap<>();


    /**
     * Every entrance is built with a head-image radius of 0.
     */
    private AddressEntrancesManger() {
        Context context = CoreApplication.getAppContext();
        Entrances[] tabSpecs = Entrances.values();
        int headImgRadius = 0;
        for (Entrances entrances : tabSpecs) {
            build(context, entrances, headImgRadius);
        }
    }

    private void build(Context context, Entrances tabSpec, int headImgRadius) {
        String title = ResourcesUtil.getResourcesString(context, tabSpec.title);
        AddressItemBean bean = new AddressItemBean();
        bean.setTitle(title);
        bean.setId(tabSpec.tag);
        // The title doubles as the head-image user id and name, and getByTags updates all three
        // together when a configured title replaces it.
        bean.getHeadImgeSettings().setHeadImgUserId(title);
        bean.getHeadImgeSettings().setHeadImgUserName(title);
        bean.getHeadImgeSettings().setHeadImgDrawableId(tabSpec.headImgId);
        bean.setSection("section_entrances");
        bean.setViewType(IItemView.ViewTypeEnum.ITEM.value());
        bean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
        // Building the same tag again would replace the earlier bean under that key.
        ENTRANCES_CACHE.put(tabSpec.tag, bean);
    }

    /**
     * Rows come out in the iteration order of configs. A key with no cached bean is skipped, and
     * so is a key whose configuration value is null. A null or empty configs gives a new empty
     * list.
     */
    private List<AddressItemBean> getByTags(ArrayMap<String, AddressItemBean> cached, Map<String, Configuration.AddressBookUpMenuItem> configs) {
        if (configs == null || configs.isEmpty()) {
            return new ArrayList<>();
        }
        Context context = CoreApplication.getAppContext();
        List<AddressItemBean> beans = new ArrayList<>();
        for (String pageTag : configs.keySet()) {
            // This is the cached instance itself, so the setters below change it for every later
            // call too.
            AddressItemBean bean = cached.get(pageTag);
            if (bean != null) {
                Configuration.AddressBookUpMenuItem configItem = configs.get(pageTag);
                if (configItem != null) {
                    try {
                        String imgResName = configItem.getImgResName();
                        // A null or empty name keeps the current drawable, which is the enum
                        // default unless an earlier call replaced it.
                        if (!TextUtils.isEmpty(imgResName)) {
                            bean.getHeadImgeSettings().setHeadImgDrawableId(ResUtils.getImgResource(context, imgResName));
                        }
                        bean.setId(pageTag);
                        String title = configItem.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            bean.setTitle(title);
                            bean.getHeadImgeSettings().setHeadImgUserId(title);
                            bean.getHeadImgeSettings().setHeadImgUserName(title);
                        }
                    } catch (Throwable e) {
                        // If resolving the image throws, the id and title updates after it are
                        // skipped, but the bean is still added once the error is logged.
                        VLogger.e(e, "set resource name failed...");
                    }
                    beans.add(bean);
                }
            }
        }
        return beans;
    }

    public List<AddressItemBean> getEntrancesList() {
        return getByTags(ENTRANCES_CACHE, ConfigurationManager.get().getAddressBookUpMenu());
    }

}
