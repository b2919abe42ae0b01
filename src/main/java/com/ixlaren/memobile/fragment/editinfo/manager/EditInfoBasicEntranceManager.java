/*
 * Builds the rows of the basic personal-info edit screen: avatar, name, sex and signature.
 * getEntrancesList first turns each Entrances constant into an AddressItemBean through bulid and
 * stores it in the shared static cache keyed by id. It then reads the rows back from the cache in
 * the order of PERSONALINFO_BASIC_ENTRANCE and fills each row's right-hand text from the given
 * user or from the session in TempStatus. Whether a row can be edited comes from its constant,
 * then from the edit-user-info configuration, and the name row is always locked. The class is a
 * lazily created singleton reached through get().
 */
package com.ixlaren.memobile.fragment.editinfo.manager;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.mmbusinesslogiclayer.utils.FieldUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 入口工具类
 */
public class EditInfoBasicEntranceManager {

    /**
     * These ids are the row keys, the property names looked up in the user's bean map, and the
     * order rows are returned in. Code elsewhere compares against indexes 0 to 3, so reordering
     * this array changes which row gets avatar, name, sex or signature handling.
     */
    public static final String[] PERSONALINFO_BASIC_ENTRANCE =
            {"userIcon", "name", "sex", "signature"};
    /**
     * Because this field is final and null, getByTags always falls back to
     * PERSONALINFO_BASIC_ENTRANCE for both the ids and their order.
     */
    private final Map<String, Configuration.AddressBookUpMenuItem> CONFIG_ENTRANCE = null;
    private final Context mContext = CoreApplication.getAppContext();
    /**
     * 入口数据
     */
    private static final ArrayMap<String, AddressItemBean> ENTRANCES_CACHE = new ArrayMap<>();

    private EditInfoBasicEntranceManager() {
    }

    public static EditInfoBasicEntranceManager get() {
        return EditInfoBasicEntranceManager.InstanceHolder.INSTANCE;
    }

    /**
     * Creates one row bean from an Entrances constant and stores it in ENTRANCES_CACHE under its
     * id, replacing any bean from an earlier call. The edit flag is set in three steps, each
     * overriding the one before: the constant's own flag, then the configured isEditable when a
     * configuration exists, then false for the name row. For example, SEX is editable by default,
     * but a configuration with isEditable false leaves it uneditable and without the arrow.
     */
    private void bulid(Context context, Entrances tabSpec) {
        String title = ResourcesUtil.getResourcesString(context, tabSpec.mTitle);
        // 15 dp converted to pixels; used as the radius of the arrow image on editable rows.
        int rigfistImageradius = DensityUtil.dip2pxInt(context, 15.0f);

        AddressItemBean mAddressItemBean = new AddressItemBean();

        //设置标题
        mAddressItemBean.setTitle(title);

        //设置id
        mAddressItemBean.setId(tabSpec.mId);

        //设置右二图片

        mAddressItemBean.getAddressRightSecondImgSettings().setRightSecondImgResId(tabSpec.mIcon);
        //设置右一Tv颜色
        if (tabSpec.mValueColor != 0) {
            // A colour of 0 means no colour was given, so the bean keeps its default text colour;
            // all four constants pass 0.
            mAddressItemBean.setRightFirstTvColor(tabSpec.mValueColor);
        }
        // Every constant passes an empty value, and getEntrancesList overwrites this text
        // afterwards.
        mAddressItemBean.setRightFirstText(tabSpec.mValue);


        //设置是否可编辑 1.自身配置决定
        mAddressItemBean.setItemCanEdit(tabSpec.mEditable);

        //权限
        Configuration.EditUserInfo mEditUserInfo = ConfigurationManager.get().getEditUserInfo();
        //配置不为空
        if (mEditUserInfo != null) {
            // 根据配置文件设置是否可编辑
            mAddressItemBean.setItemCanEdit(mEditUserInfo.isEditable());
        }
        //姓名字段的判断
        if (mAddressItemBean.getId().equals(PERSONALINFO_BASIC_ENTRANCE[1])) {
            // Runs after the configuration step, so the name row stays read-only whatever the
            // configuration says.
            mAddressItemBean.setItemCanEdit(false);
        }


        //如果可编辑，就添加“箭头”图标
        if (mAddressItemBean.isItemCanEdit()) {
            // Only editable rows get the arrow image; read-only rows show none.
            mAddressItemBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
            mAddressItemBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);


        }


        ENTRANCES_CACHE.put(tabSpec.mId, mAddressItemBean);
    }

    /**
     * 获取入口集合
     */
    public List<AddressItemBean> getEntrancesList(User user) {
        // Rebuilds every row on each call, so titles and edit flags follow the current
        // configuration. It then uses each row's id as a key into the user's property map to get
        // the display value.
        Entrances[] tabSpecs = Entrances.values();
        for (Entrances tabSpec : tabSpecs) {
            bulid(mContext, tabSpec);
        }

        Map<String, Object> mMap = FieldUtils.bean2Map(user);

        //获取Bean的列表
        List<AddressItemBean> mResultList = getByTags(ENTRANCES_CACHE);

        // 45 dp in pixels; the radius of the avatar image on the icon row.
        int rigSecImageradius = DensityUtil.dip2pxInt(mContext, 45.0f);

        //重新设置属性
        for (int i = 0; i < mResultList.size(); i++) {

            AddressItemBean addressItemBean = mResultList.get(i);

            String mValue = "";

            // If the property is not a String, the cast throws ClassCastException and the catch
            // stores its String.valueOf text instead. A missing key gives null, which the cast
            // accepts, so the text stays null unless a branch below replaces it.
            try {
                mValue = (String) mMap.get(addressItemBean.getId());
            } catch (Exception e) {
                e.printStackTrace();
                mValue = String.valueOf(mMap.get(addressItemBean.getId()));
            }

            //头像
            if (addressItemBean.getId().equals(PERSONALINFO_BASIC_ENTRANCE[0])) {
                //取出当前登陆者id和名字,用于显示头像
                addressItemBean.getAddressRightSecondImgSettings().setRightSecondImgRadius(rigSecImageradius);
                // The avatar row shows the logged-in user's id and name from TempStatus, not from
                // the user argument.
                addressItemBean.getAddressRightSecondImgSettings().setRightSecondImgUserId(TempStatus.get().getUserId());
                addressItemBean.getAddressRightSecondImgSettings().setRightSecondImgUserName(TempStatus.get().getUserName());

            }

            //性别
            if (addressItemBean.getId().equals(PERSONALINFO_BASIC_ENTRANCE[2])) {
                // Sex is read from the session user in TempStatus, not from the map. A value of 1
                // gives the male label, 2 gives the female label, and any other value keeps the
                // unset label.
                mValue = mContext.getString(R.string.unset);
                if (TempStatus.get().getUser().getSex() == 1) {
                    //男
                    mValue = mContext.getString(R.string.male);
                } else if (TempStatus.get().getUser().getSex() == 2) {
                    //女
                    mValue = mContext.getString(R.string.female);
                }

            }

            //个性签名
            if (addressItemBean.getId().equals(PERSONALINFO_BASIC_ENTRANCE[3])) {
                // An empty or null signature is shown as the unset label.
                if (StringUtils.isEmpty(mValue)) {
                    mValue = mContext.getString(R.string.unset);
                }
            }

            addressItemBean.setRightFirstText(mValue);

            //重新赋值
            mResultList.set(i, addressItemBean);

        }
        // The returned list holds the same bean objects that stay in the static cache until the
        // next call replaces them.
        return mResultList;

    }


    /**
     * 根据id列表获取入口
     */
    private List<AddressItemBean> getByTags(ArrayMap<String, AddressItemBean> allData) {
        Context context = CoreApplication.getAppContext();

        // Collects cached beans in key order and skips ids with no cached bean, so the result can
        // be shorter than the key list but never holds null.
        List<AddressItemBean> mAddressItems = new ArrayList<>();
        Iterable<String> keySet;
        if (CONFIG_ENTRANCE == null || CONFIG_ENTRANCE.isEmpty()) {
            keySet = Arrays.asList(PERSONALINFO_BASIC_ENTRANCE);
        } else {
            keySet = CONFIG_ENTRANCE.keySet();
        }
        for (String pageTag : keySet) {
            AddressItemBean AddressItemBean = allData.get(pageTag);
            if (AddressItemBean == null) {
                continue;
            }
            mAddressItems.add(AddressItemBean);
        }

        return mAddressItems;
    }


    /**
     * Fixed description of each row: id, title string resource, initial value, value colour (0 for
     * none), right-second image resource and default edit flag. Only NAME is read-only by default.
     */
    private enum Entrances {
        ICON(PERSONALINFO_BASIC_ENTRANCE[0],
                R.string.user_icon, "", 0, 0, true),
        NAME(PERSONALINFO_BASIC_ENTRANCE[1],
                R.string.name, "", 0, 0, false),
        SEX(PERSONALINFO_BASIC_ENTRANCE[2],
                R.string.sex, "", 0, 0, true),
        SIGNATURE(PERSONALINFO_BASIC_ENTRANCE[3],
                R.string.signature, "", 0, 0, true);

        private Entrances(
                String id,
                int title,
                String value,
                int valueColor,
                int icon,
                boolean editable
        ) {
            this.mId = id;
            this.mTitle = title;
            this.mValue = value;
            this.mValueColor = valueColor;
            this.mIcon = icon;
            this.mEditable = editable;
        }

        private final String mId;
        private final int mTitle;
        private final String mValue;
        //值的颜色
        private final int mValueColor;
        private final int mIcon;
        private final boolean mEditable;
    }

    /**
     * The JVM creates INSTANCE once, when get() first touches this holder class.
     */
    private static class InstanceHolder {
        private static final EditInfoBasicEntranceManager INSTANCE =
                new EditInfoBasicEntranceManager();
    }

}
