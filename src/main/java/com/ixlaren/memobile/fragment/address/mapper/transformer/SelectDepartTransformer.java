/*
 * Adapts department-level rows for multi-selection: belonging departments, first-level organs,
 * departments and entrances each get a left checkbox and the structure icon on the right. Unlike
 * the single-select variant, it leaves the right button as the base set it, so a first-level organ
 * with full permissions still shows the manage button. User rows keep the base look here.
 */
package com.ixlaren.memobile.fragment.address.mapper.transformer;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.addressbook.bean.AddressBookItemBean;
import com.ixlaren.memobile.view.item.AddressItemBean;

/**
 * 部门多选UI适配器
 */
public class SelectDepartTransformer extends AddressBeanTransformer {

    @Override
    public AddressItemBean parseBelongDepartmentData(User.Position mPostion) {
        AddressItemBean department = super.parseBelongDepartmentData(mPostion);
        department.setShowLeftCheckBox(true);
        department.setRightCenterScaleImgResId(R.drawable.ic_struct);
        return department;
    }

    @Override
    public AddressBookItemBean parseFistLevelData(Organ organ) {
        AddressBookItemBean department = super.parseFistLevelData(organ);
        // This overwrites any loading or failed image that the base chose from the organ's mod.
        department.setRightCenterScaleImgResId(R.drawable.ic_struct);
        department.setShowLeftCheckBox(true);
        return department;
    }

    @Override
    public AddressItemBean parseDepartmentData(Organ item) {
        AddressItemBean department = super.parseDepartmentData(item);
        department.setShowLeftCheckBox(true);
        department.setRightCenterScaleImgResId(R.drawable.ic_struct);
        return department;
    }

    @Override
    public AddressItemBean parseEntrance(User.Entrance itemEntrance) {
        AddressItemBean department = super.parseEntrance(itemEntrance);
        department.setShowLeftCheckBox(true);
        department.setRightCenterScaleImgResId(R.drawable.ic_struct);
        return department;
    }

    @Override
    public AddressItemBean parseEntrance(Organ item) {
        AddressItemBean department = super.parseEntrance(item);
        department.setShowLeftCheckBox(true);
        department.setRightCenterScaleImgResId(R.drawable.ic_struct);
        return department;
    }

}
