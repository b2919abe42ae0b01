/*
 * Builds three fixed entrance rows for member selection and stores them in a static sparse array
 * under keys 1 to 3, in enum order. getEntrancesList returns them in the order given by the digits
 * of ORDER. The holder creates the instance on the first get(), and the constructor fills the
 * cache. destory() empties the static cache, and getEntrancesList then returns an empty list until
 * a constructor runs again.
 */
package com.ixlaren.memobile.fragment.address.manager;

import android.content.Context;
import android.util.SparseArray;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址本入口
 */
public class SelectMemberEntrancesManger {

    private enum Entrances {

        ADDRESS(R.string.address, "address", R.drawable.ic_contatcts_address),
        GROUP(R.string.group, "group", R.drawable.ic_contatcts_groupments),
        FRIENDLY_CORPORATION(R.string.friendly_enterprise, "friend_corporation", R.drawable.ic_contatcts_friendly_company),;

        private int title;

        private int headImgId;

        private String id;

        private Class<?> clz;

        Entrances(int title, String id, int headImgId) {
            this.title = title;
            this.id = id;
            this.headImgId = headImgId;
        }

    }

    private static class InstanceHolder {
        private static SelectMemberEntrancesManger sInstance = new SelectMemberEntrancesManger();
    }

    public static SelectMemberEntrancesManger get() {

        return InstanceHolder.sInstance;
    }

    /**
     * 地址本入口
     */
    private final static SparseArray<AddressItemBean> ENTRANCES_CACHE = new SparseArray<>();

    /**
     * Each decimal digit is a cache key in display order, as read by getByIndex. A digit with no
     * cached entry, such as 4 here, is skipped.
     */
    private static final int ORDER = 1234;

    public static void destory() {
        ENTRANCES_CACHE.clear();
    }

    public SelectMemberEntrancesManger() {
        Context context = CoreApplication.getAppContext();
        Entrances[] tabSpecs = Entrances.values();
        // 35 dp, converted to pixels for the device density, becomes every row's head-image
        // radius.
        int headImgRadius = DensityUtil.dip2pxInt(context, 35);
        for (int i = 0; i < tabSpecs.length; i++) {
            // Keys start at 1 so they line up with the digits of ORDER: enum position 0 becomes
            // key 1.
            build(context, tabSpecs[i], i + 1, headImgRadius);
        }
    }

    private void build(Context context, Entrances tabSpec, int key, int headImgRadius) {
        String title = ResourcesUtil.getResourcesString(context, tabSpec.title);
        AddressItemBean bean = new AddressItemBean();
        bean.setTitle(title);
        bean.getHeadImgeSettings().setHeadImgUserId(title);
        bean.getHeadImgeSettings().setHeadImgUserName(title);
        bean.getHeadImgeSettings().setHeadImgDrawableId(tabSpec.headImgId);
        bean.setId(tabSpec.id);
        bean.setSection("section_entrances");
        bean.setViewType(IItemView.ViewTypeEnum.ITEM.value());
        bean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
        // put replaces any bean already stored under the key, so building again overwrites entries
        // rather than adding duplicates.
        ENTRANCES_CACHE.put(key, bean);
    }

    /**
     * The loop reads digits from lowest to highest and inserts each hit at the front, so the list
     * ends in left-to-right digit order. For 1234, digit 4 misses, then 3, 2 and 1 are each
     * inserted at index 0. That gives keys 1, 2, 3: ADDRESS, GROUP, FRIENDLY_CORPORATION.
     */
    private <T> List<T> getByIndex(SparseArray<T> cache) {
        List<T> bars = new ArrayList<>();
        for (int essential = ORDER; essential > 0; essential /= 10) {
            int index = essential % 10;
            T bean = cache.get(index);
            if (bean != null) {
                bars.add(0, bean);
            }
        }
        return bars;
    }

    public List<AddressItemBean> getEntrancesList() {
        return getByIndex(ENTRANCES_CACHE);
    }

}
