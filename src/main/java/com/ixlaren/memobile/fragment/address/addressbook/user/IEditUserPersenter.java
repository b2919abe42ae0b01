/*
 * Presenter contract for the edit-user screen. The fragment calls initData with its arguments,
 * addUser or updateUser with values gathered from the list, removeUser from the delete button, and
 * updateSelectDepartmentItem after the department picker returns.
 */
package com.ixlaren.memobile.fragment.address.addressbook.user;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;

import java.util.List;

/**
 * 编辑人员
 * 
 */
public interface IEditUserPersenter extends IBasePresenter {

    void getUserInfo(String userId);

    void initData(String id, String companyId, String oragnName, String mIntentType);

    void updateUser(String userName, int sex, String mobile, List<String> belongDepartmentList, List<String> positionNamesList, List<String> belongPostionList, String telephone, String email);

    void addUser(String userName, final int sex, String mobile, final List<String> belongDepartmentList, final List<String> positionNamesList, List<String> belongPostionList, String telephone,
        String email);

    void updateSelectDepartmentItem(String id, String name, String sectionId, String itemId);

    void removeUser();

    void addNewPostion();
}
