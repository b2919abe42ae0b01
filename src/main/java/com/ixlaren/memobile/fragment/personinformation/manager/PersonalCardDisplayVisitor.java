/*
 * Builds the display rows for a personal information card. The first get() creates the singleton,
 * whose constructor fills a static cache with one template AddressItemBean per Part constant,
 * keyed by its string id. visitCrops and visitContacts copy templates through getFromCache in a
 * given id order, apply title overrides from the configuration, and write user field values into
 * the copies by matching each id's position in CROPS or CONTACTS. visitSelfContacts then adds an
 * arrow image to the editable rows. Callers only ever receive copies, so they can change rows
 * without touching the templates.
 */
package com.ixlaren.memobile.fragment.personinformation.manager;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.personinformation.bean.UserInfoCorp;
import com.ixlaren.memobile.mapper.UserInfoCorpMapper;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息卡片视图访问器
 */
public class PersonalCardDisplayVisitor {
    /**
     * Order matters: visitContacts builds its values array in this same order, and the Part
     * contact constants take their ids from these positions. It is also the row order used when
     * the configuration gives no contact sort.
     */
    public static final String[] CONTACTS = {
            "qq",
            "weiXin",
            "idNumber",
            "room",
            "mobile",
            "telephone",
            "email",
            "birthday"
    };
    /**
     * Position i must match values[i] in visitCrops: corporation, department, position. This is
     * also the fixed row order of each corporation list.
     */
    public static final String[] CROPS = {
            "enterprise",
            "department",
            "position"
    };
    /**
     * 联系人数据源{@link Part}映射{@link AddressItemBean} Map缓存
     */
    private final static Map<String, AddressItemBean> DISPLAY_CACHE = new HashMap<>();

    /**
     * 单例对象
     */
    private volatile static PersonalCardDisplayVisitor sInstance = null;

    /**
     * 初始化联系人展示配置
     */
    private PersonalCardDisplayVisitor() {
        // DISPLAY_CACHE is static and is cleared before each fill, so any later instance would
        // rebuild it rather than add to it.
        initializeDisplay();
    }

    /**
     * 单例对象
     *
     * @return 单例对象
     */
    public static synchronized PersonalCardDisplayVisitor get() {
        // get() is synchronized, so the check and the creation happen as one step and the cache is
        // built once.
        if (sInstance == null) {
            sInstance = new PersonalCardDisplayVisitor();
        }
        return sInstance;
    }

    /**
     * 初始化联系人展示缓存
     */
    private void initializeDisplay() {
        // Clearing first means the cache holds exactly one entry per Part id after the loop.
        DISPLAY_CACHE.clear();
        Context context = CoreApplication.getAppContext();
        // The eleven Part ids are distinct strings, so each constant adds its own entry. A
        // repeated id would overwrite the earlier template.
        for (Part part : Part.values()) {
            build(context, part);
        }
    }

    /**
     * 构建数据对象的GUI显示对象
     *
     * @param part 数据对象
     */
    private void build(Context context, Part part) {
        String title = ResourcesUtil.getResourcesString(context, part.mTitle);
        AddressItemBean bean = new AddressItemBean();
        bean.setTitle(title);
        bean.setId(part.mId);
        bean.getAddressRightSecondImgSettings().setRightSecondImgResId(part.mIcon);
        // Zero means no value color. Only MOBILE, TELEPHONE and EMAIL supply one, so the other
        // templates keep the bean's default color.
        if (part.mValueColor != 0) {
            bean.setRightFirstTvColor(part.mValueColor);
        }
        // Every Part's default text is "", so a row stays blank unless a visit method writes a
        // value.
        bean.setRightFirstText(part.mValue);
        bean.setItemCanEdit(part.mEditable);
        DISPLAY_CACHE.put(part.mId, bean);
    }

    /**
     * 克隆{@link AddressItemBean}对象,用于缓存地址簿联系人展示对象
     *
     * @param clone 地址簿联系人展示对象
     * @return 联系人展示对象
     */
    private AddressItemBean clone(AddressItemBean clone) {
        // Copies the template field by field into a new bean. Later setRightFirstText and image
        // changes on the copy therefore never reach DISPLAY_CACHE.
        AddressItemBean bean = new AddressItemBean();
        bean.setTitle(clone.getTitle());
        bean.setId(clone.getId());
        bean.getAddressRightSecondImgSettings().setRightSecondImgResId(clone.getAddressRightSecondImgSettings().getRightSecondImgResId());
        bean.setRightFirstTvColor(clone.getRightFirstTvColor());
        bean.setRightFirstText(clone.getRightFirstText());
        bean.setItemCanEdit(clone.isItemCanEdit());
        return bean;
    }

    /**
     * 组织数据源的展示集合
     *
     * @param user 数据源
     * @return 展示集合
     */
    public List<List<AddressItemBean>> visitCrops(@NonNull User user) {
        // Gets one inner list per UserInfoCorp entry from the mapper. For example, a user with two
        // corporation entries gets two lists of three rows each.
        List<List<AddressItemBean>> result = new ArrayList<>();
        UserInfoCorpMapper mapper = new UserInfoCorpMapper();
        List<UserInfoCorp> cropDisplayInfo = mapper.transform(user);
        Configuration.PersonalInfoCard cardInfo = ConfigurationManager.get().getPersonalInfoCard();
        for (UserInfoCorp crop : cropDisplayInfo) {
            String[] values = new String[]{
                    crop.getCorporation(),
                    crop.getDepartment(),
                    crop.getPosition()};
            // Re-fetched for each corporation so every list owns separate bean objects. Its order
            // comes from CROPS, not from the configuration, and only the titles can be overridden.
            Map<String, AddressItemBean> sortCache = getFromCache(Arrays.asList(CROPS), cardInfo.getSortItemTitles());
            for (int i = 0; i < CROPS.length; i++) {
                AddressItemBean itemBean = sortCache.get(CROPS[i]);
                if (itemBean != null) {
                    String value = values[i];
                    // A null field becomes "", so the row shows empty text rather than keeping a
                    // previous value.
                    if (value == null) {
                        value = "";
                    }
                    itemBean.setRightFirstText(value);
                }
            }

            // The LinkedHashMap keeps insertion order, so rows come out as enterprise, department,
            // position.
            result.add(new ArrayList<>(sortCache.values()));
        }
        return result;
    }

    /**
     * 组织数据源的展示集合
     *
     * @param user 数据源
     * @return 展示集合
     */
    public List<AddressItemBean> visitContacts(@NonNull User user) {
        // The configured sort decides both which contact rows appear and in what order. A null
        // sort falls back to CONTACTS, while an empty list yields no rows.
        Configuration.PersonalInfoCard cardInfo = ConfigurationManager.get().getPersonalInfoCard();
        List<String> contactSort = cardInfo.getExtShowSort();
        if (contactSort == null) {
            contactSort = Arrays.asList(CONTACTS);
        }
        List<AddressItemBean> list;
        // When the card's info display is off, the result is an empty, mutable list.
        if (!cardInfo.isShowInfo()) {
            list = new ArrayList<>();
        } else {
            String[] values = new String[]{
                    user.getQq(),
                    user.getWeiXin(),
                    user.getIdNumber(),
                    user.getRoom(),
                    user.getMobile(),
                    user.getTelephone(),
                    user.getEmail(),
                    user.getBirthday()};
            // Ids in the sort that have no template are dropped. For example, ["email", "mobile",
            // "x"] gives an email row, then a mobile row.
            Map<String, AddressItemBean> sortCache = getFromCache(contactSort, cardInfo.getSortItemTitles());
            // Walks CONTACTS rather than the sort so that values[i] stays paired with its id. Ids
            // missing from the sort yield null and are skipped.
            for (int i = 0; i < CONTACTS.length; i++) {
                AddressItemBean itemBean = sortCache.get(CONTACTS[i]);
                if (itemBean != null) {
                    String value = values[i];
                    if (value == null) {
                        value = "";
                    }
                    itemBean.setRightFirstText(value);
                }
            }
            // The list follows the configured sort order, not the order of CONTACTS.
            list = new ArrayList<>(sortCache.values());
        }

        return list;
    }

    /**
     * 组织数据源的展示集合(自己的联系人信息)
     *
     * @param user 数据源
     * @return 展示集合
     */
    public List<AddressItemBean> visitSelfContacts(Context context, @NonNull User user) {
        // visitContacts returns freshly copied beans, so adding images here does not change the
        // cache.
        List<AddressItemBean> list = visitContacts(user);
        // The image radius is 15 dp converted to pixels for the current display.
        int radius = DensityUtil.dip2pxInt(context, 15);
        for (AddressItemBean bean : list) {
            // Every contact Part is editable, so contact rows get the arrow image. Corporation ids
            // listed in the configured sort would not, because those Parts are read-only.
            if (bean.isItemCanEdit()) {
                bean.getRightFistImgeSettings().setRightFirstImgRadius(radius);
                bean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            }
        }
        return list;
    }

    /**
     * 根据Item的Id从缓存获取数据资源,如果指定了title,则使用制定的title
     *
     * @param cacheIds       Item的Id列表
     * @param sortItemTitles 自定义的数据标题Map,如不需要自定义可传递null
     * @return 数据资源
     */
    private Map<String, AddressItemBean> getFromCache(List<String> cacheIds, Map<String, String> sortItemTitles) {
        // A null title map is swapped for an empty one, so every lookup returns null and the
        // template title is kept.
        if (sortItemTitles == null) {
            sortItemTitles = new HashMap<>();
        }
        Map<String, AddressItemBean> maps = new LinkedHashMap<>();
        // A null or empty id list returns an empty map.
        if (cacheIds != null && !cacheIds.isEmpty()) {
            for (String id : cacheIds) {
                AddressItemBean bean = DISPLAY_CACHE.get(id);
                if (bean != null) {
                    AddressItemBean clone = clone(bean);
                    String configTitle = sortItemTitles.get(id);
                    if (configTitle != null) {
                        clone.setTitle(configTitle);
                    }
                    // If an id appears twice, the later copy replaces the earlier one but keeps
                    // the position of its first occurrence, because the map is a LinkedHashMap.
                    maps.put(id, clone);
                }
            }
        }
        return maps;
    }

    /**
     * 个人信息卡片模型属性枚举
     */
    private enum Part {
        /**
         * Arguments in order: id, title string resource, default text, value color resource (0 for
         * none), icon resource (0 for none), and whether the row is editable. The corporation
         * constants are not editable.
         */
        ENTERPRISE(CROPS[0],
                R.string.corporation,
                "",
                0,
                0,
                false),
        DEPARTMENT(CROPS[1],
                R.string.department,
                "",
                0,
                0,
                false),
        POSITION(CROPS[2],
                R.string.position,
                "",
                0,
                0,
                false),
        QQ(CONTACTS[0],
                R.string.qq,
                "",
                0,
                0,
                true),
        WEIXIN(CONTACTS[1],
                R.string.wechat,
                "",
                0,
                0,
                true),
        IDNUMBER(CONTACTS[2],
                R.string.idNumber,
                "",
                0,
                0,
                true),
        ROOM(CONTACTS[3],
                R.string.room,
                "",
                0,
                0,
                true),
        /**
         * MOBILE, TELEPHONE and EMAIL are the only constants with a value color and an icon.
         */
        MOBILE(CONTACTS[4],
                R.string.mobile_n,
                "",
                R.color.person_message_link,
                R.drawable.ic_person_phone,
                true),
        TELEPHONE(CONTACTS[5],
                R.string.telephone,
                "",
                R.color.person_message_link,
                R.drawable.ic_person_phone,
                true),
        EMAIL(CONTACTS[6],
                R.string.mail,
                "",
                R.color.person_message_link,
                R.drawable.ic_person_mail,
                true),
        BIRTHDAY(CONTACTS[7],
                R.string.birthday,
                "",
                0,
                0,
                true);

        /**
         * 组件ID
         */
        private final String mId;

        /**
         * 标题
         */
        private final int mTitle;

        /**
         * 默认值
         */
        private final String mValue;

        /**
         * 值的颜色资源,非颜色值
         */
        private final int mValueColor;

        /**
         * 图标
         */
        private final int mIcon;

        /**
         * 是否可编辑
         */
        private final boolean mEditable;


        /**
         * 个人信息卡片模型属性构造
         *
         * @param id         标识
         * @param title      标题
         * @param value      默认值
         * @param valueColor 值的颜色
         * @param icon       图标
         * @param editable   是否可编辑
         */
        Part(String id, int title, String value, int valueColor, int icon, boolean editable) {
            // These fields are only read once, by build, when the cache is filled.
            mId = id;
            mTitle = title;
            mValue = value;
            mValueColor = valueColor;
            mIcon = icon;
            mEditable = editable;
        }
    }
}
