/*
 * Converts address book models (organs, positions, users and entrances) into list row beans,
 * filling in title, id, head image and, when one is set, the shared click listener. initListener
 * must be called before the parse methods, because a bean gets mOnItemListener only if it is
 * non-null when the bean is built. User rows are built by parseUser and then given a subtitle
 * chosen by a key from ConfigurationManager. The list path and the search path differ only in
 * which key they read. Subclasses call these methods through super and then adjust the right-hand
 * icon, button or checkbox.
 */
package com.ixlaren.memobile.fragment.address.mapper.transformer;

import android.text.TextUtils;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.addressbook.bean.AddressBookItemBean;
import com.ixlaren.memobile.fragment.address.addressbook.utils.PermisstionTypeEnum;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;

import java.util.List;
import java.util.Locale;

public class AddressBeanTransformer implements IAddressBeanTransformer {

    /**
     * Beans built while this is null never get a listener.
     */
    IItemView.onItemClick mOnItemListener;

    @Override
    public void initListener(IItemView.onItemClick onItemListener) {
        mOnItemListener = onItemListener;
    }

    /**
     * 第一级企业组织结构(公司)
     */
    @Override
    public AddressBookItemBean parseFistLevelData(Organ organ) {
        // The radius dimension is read as a float and truncated to whole pixels.
        int headImgRadius = (int) ResourcesUtil.getResourcesDimen(CoreApplication.getAppContext(), R.dimen.common_head_radius);
        String mangerString = ResourcesUtil.getResourcesString(CoreApplication.getAppContext(), R.string.manger);
        AddressBookItemBean itemDepart = new AddressBookItemBean();
        itemDepart.setTitle(organ.getName());
        itemDepart.setId(organ.getOrganId());
        itemDepart.getHeadImgeSettings().setHeadImgDrawableId(R.drawable.ic_corporation_struct);
        itemDepart.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
        if (mOnItemListener != null) {
            itemDepart.setOnItemListener(mOnItemListener);
        }
        // A mod of 0 leaves the right side empty. Only a value exactly equal to the combined add,
        // delete and edit flags shows the manage button. A partial combination of those flags
        // matches no branch, so it also leaves the right side empty.
        int mod = organ.getMod();
        if (mod != 0) {
            if (mod == PermisstionTypeEnum.PERMISSION_LODDING.value()) {
                itemDepart.setRightCenterScaleImgResId(R.drawable.common_request_lodding);
            } else if (mod == PermisstionTypeEnum.PERMISSION_FAIL.value()) {
                itemDepart.setRightCenterScaleImgResId(R.drawable.common_failed_load);
            } else if (mod == (PermisstionTypeEnum.PERMISSION_ADD.value() | PermisstionTypeEnum.PERMISSION_DELETE.value() | PermisstionTypeEnum.PERMISSION_EDIT
                    .value())) {
                itemDepart.setRightFirstButtonText(mangerString);
                itemDepart.setRightFirstButtonBgResId(R.drawable.bg_btn_address_manger);
            }
        }
        return itemDepart;
    }

    /**
     * 属于的部门
     */
    @Override
    public AddressItemBean parseBelongDepartmentData(User.Position mPostion) {
        int headImgRadius = (int) ResourcesUtil.getResourcesDimen(CoreApplication.getAppContext(), R.dimen.common_head_radius);
        AddressItemBean myDepart = new AddressItemBean();
        myDepart.setTitle(mPostion.getName());
        myDepart.setId(mPostion.getDepartmentId());
        myDepart.getHeadImgeSettings().setHeadImgDrawableId(R.drawable.ic_children_node);
        myDepart.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
        if (mOnItemListener != null) {
            myDepart.setOnItemListener(mOnItemListener);
        }
        return myDepart;
    }

    @Override
    public AddressItemBean parseDepartmentData(Organ item) {
        // Unlike the other builders, this one sets no drawable or radius, leaving the head-image
        // settings untouched.
        AddressItemBean itemDepart = new AddressItemBean();
        itemDepart.setTitle(item.getName());
        itemDepart.setId(item.getOrganId());
        if (mOnItemListener != null) {
            itemDepart.setOnItemListener(mOnItemListener);
        }
        return itemDepart;
    }

    @Override
    public AddressItemBean parseUserData(User item) {
        AddressItemBean bean = parseUser(item);
        setCommonSubTitle(bean, item);
        return bean;
    }

    @Override
    public AddressItemBean parseSearchUserData(User item) {
        AddressItemBean bean = parseUser(item);
        setSearchSubTitle(bean, item);
        return bean;
    }

    @Override
    public AddressItemBean parseUser(User item) {
        int headImgRadius = (int) ResourcesUtil.getResourcesDimen(CoreApplication.getAppContext(), R.dimen.common_head_radius);
        AddressItemBean userItem = new AddressItemBean();
        userItem.setTitle(item.getName());
        userItem.setId(item.getUserId());
        userItem.setSelectType("user");
        // A row is selectable only when the user's isGroup() is true.
        userItem.setItemSelectable(item.isGroup());
        userItem.getHeadImgeSettings().setHeadImgUserName(item.getName());
        userItem.getHeadImgeSettings().setHeadImgUserId(item.getUserId());
        userItem.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
        if (mOnItemListener != null) {
            userItem.setOnItemListener(mOnItemListener);
        }
        return userItem;
    }

    /**
     * The key is read from configuration on each call, so a configuration change applies to the
     * next row built.
     */
    public static void setCommonSubTitle(AddressItemBean userItem, User item) {
        String commonSubTitleKey = ConfigurationManager.get().addressBookSubItemKeyOfUser();
        setSubTitle(commonSubTitleKey, userItem, item);
    }

    public static void setSearchSubTitle(AddressItemBean userItem, User item) {
        String searchSubTitleType = ConfigurationManager.get().searchSubItemKeyOfUser();
        setSubTitle(searchSubTitleType, userItem, item);
    }

    /**
     * Picks the subtitle by a case-insensitive substring match on the key, testing "email" first,
     * so a key containing both words shows the email. A null key, an unmatched key or an empty
     * position list leaves the hint null, and the hint is then hidden. Example: key "Position"
     * with positions "Sales" and "Lead" gives "Sales", the separator, then "Lead".
     */
    public static void setSubTitle(String subTitleType, AddressItemBean userItem, User item) {

        String hintText = null;
        if (subTitleType != null) {
            String lowerSubTitleType = subTitleType.toLowerCase(Locale.getDefault());
            if (lowerSubTitleType.contains("email")) {
                hintText = item.getEmail();
            } else if (lowerSubTitleType.contains("position")) {
                List<User.Position> positionList = item.getPosition();
                // getPosition() must not return null here, because only emptiness is checked.
                if (!positionList.isEmpty()) {
                    StringBuilder builder = new StringBuilder(positionList.get(0).getName());
                    for (int i = 1; i < positionList.size(); i++) {
                        User.Position position = positionList.get(i);
                        // Each position after the first is preceded by the escaped separator
                        // character, so a single position gives its name alone.
                        builder.append("\uff0c").append(position.getName());
                    }
                    hintText = builder.toString();
                }
            }
        }
        userItem.setHint(hintText);
        userItem.setHintShow(!TextUtils.isEmpty(hintText));
    }

    @Override
    public AddressItemBean parseEntrance(User.Entrance itemEntrance) {
        AddressItemBean itemDepart = new AddressItemBean();
        int headImgRadius = (int) ResourcesUtil.getResourcesDimen(CoreApplication.getAppContext(), R.dimen.common_head_radius);
        itemDepart.getHeadImgeSettings().setHeadImgDrawableId(R.drawable.ic_contatcts_friendly_company);
        itemDepart.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
        itemDepart.setTitle(itemEntrance.getName());
        itemDepart.setId(itemEntrance.getCorpId());
        if (mOnItemListener != null) {
            itemDepart.setOnItemListener(mOnItemListener);
        }
        return itemDepart;
    }

    @Override
    public AddressItemBean parseEntrance(Organ item) {
        AddressItemBean itemDepart = new AddressItemBean();
        int headImgRadius = (int) ResourcesUtil.getResourcesDimen(CoreApplication.getAppContext(), R.dimen.common_head_radius);
        itemDepart.getHeadImgeSettings().setHeadImgDrawableId(R.drawable.ic_contatcts_friendly_company);
        itemDepart.getHeadImgeSettings().setHeadImgRadius(headImgRadius);
        itemDepart.setTitle(item.getName());
        itemDepart.setId(item.getOrganId());
        if (mOnItemListener != null) {
            itemDepart.setOnItemListener(mOnItemListener);
        }
        return itemDepart;
    }

    @Override
    public AddressItemBean buildUserAllSelectItem(Organ item) {
        return null;
    }
}
