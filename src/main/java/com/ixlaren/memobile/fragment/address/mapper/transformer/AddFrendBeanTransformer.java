/*
 * Adapts the base mapping for an add-friend list. First-level organs lose their right-side status
 * image. Each user row gets an add button and a subtitle listing the user's entrances.
 * setFriendMap supplies the users already known as friends, and those users, like users whose
 * isTalk() is false, get an empty button text.
 */
package com.ixlaren.memobile.fragment.address.mapper.transformer;

import android.text.TextUtils;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.addressbook.bean.AddressBookItemBean;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加好友的UI适配器
 */
public class AddFrendBeanTransformer extends AddressBeanTransformer {

    Map<String, User> mFriendMap = new HashMap<>();

    @Override
    public AddressBookItemBean parseFistLevelData(Organ organ) {
        AddressBookItemBean itemBean = super.parseFistLevelData(organ);
        // Clears the loading or failed image that the base may set from the organ's mod.
        itemBean.setRightCenterScaleImgResId(0);
        return itemBean;
    }

    @Override
    public AddressItemBean parseUserData(User item) {
        AddressItemBean userItem = super.parseUserData(item);
        String mangerString = CoreApplication.getAppContext().getString(R.string.add);
        // The friend map is keyed by user id and must not be null here, since containsKey is
        // called on it directly.
        if (mFriendMap.containsKey(item.getUserId()) || !item.isTalk()) {
            mangerString = "";
        }
        // Replaces the parent's subtitle with the user's entrance names joined by "/", for example
        // "A/B". No entrances gives "", and the subtitle is hidden.
        String hint = "";
        for (int i = 0; i < item.getEntrance().size(); i++) {
            User.Entrance entrance = item.getEntrance().get(i);
            if (i != 0) {
                hint += "/";
            }
            hint += entrance.getName();
        }
        userItem.setHint(hint);
        userItem.setHintShow(!TextUtils.isEmpty(hint));
        userItem.setRightFirstButtonText(mangerString);
        // The button background is set even when the button text is empty.
        userItem.setRightFirstButtonBgResId(R.drawable.bg_btn_address_manger);
        return userItem;
    }

    public void setFriendMap(Map<String, User> map) {
        this.mFriendMap = map;
    }
}
