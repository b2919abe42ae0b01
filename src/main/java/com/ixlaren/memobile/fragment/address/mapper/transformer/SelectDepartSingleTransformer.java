/*
 * Adapts department-level rows for single selection. After the base builds a belonging department,
 * first-level organ, department or entrance row, each override sets the structure icon on the
 * right and clears the right button's text and background. User rows are not overridden and keep
 * the base appearance.
 */
package com.ixlaren.memobile.fragment.address.mapper.transformer;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.addressbook.bean.AddressBookItemBean;
import com.ixlaren.memobile.view.item.AddressItemBean;

/**
 * 部门单选UI适配器
 */
public class SelectDepartSingleTransformer extends AddressBeanTransformer {

    @Override
    public AddressItemBean parseBelongDepartmentData(User.Position mPostion) {
        AddressItemBean department = super.parseBelongDepartmentData(mPostion);
        department.setRightCenterScaleImgResId(R.drawable.ic_struct);
        department.setRightFirstButtonText("");
        department.setRightFirstButtonBgResId(0);
        return department;
    }

    @Override
    public AddressBookItemBean parseFistLevelData(Organ organ) {
        AddressBookItemBean department = super.parseFistLevelData(organ);
        // This replaces the loading or failed image that the base sets for some mod values. The
        // two lines below remove the manage button the base shows for full permissions.
        department.setRightCenterScaleImgResId(R.drawable.ic_struct);
        department.setRightFirstButtonText("");
        department.setRightFirstButtonBgResId(0);
        return department;
    }

    @Override
    public AddressItemBean parseDepartmentData(Organ item) {
        AddressItemBean department = super.parseDepartmentData(item);
        department.setRightCenterScaleImgResId(R.drawable.ic_struct);
        department.setRightFirstButtonText("");
        department.setRightFirstButtonBgResId(0);
        return department;
    }

    @Override
    public AddressItemBean parseEntrance(User.Entrance itemEntrance) {
        AddressItemBean department = super.parseEntrance(itemEntrance);
        department.setRightCenterScaleImgResId(R.drawable.ic_struct);
        department.setRightFirstButtonText("");
        department.setRightFirstButtonBgResId(0);
        return department;
    }

    @Override
    public AddressItemBean parseEntrance(Organ item) {
        AddressItemBean department = super.parseEntrance(item);
        department.setRightCenterScaleImgResId(R.drawable.ic_struct);
        department.setRightFirstButtonText("");
        department.setRightFirstButtonBgResId(0);
        return department;
    }

}
