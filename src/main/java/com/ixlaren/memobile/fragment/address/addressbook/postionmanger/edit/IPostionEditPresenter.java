/*
 * Presenter contract for the edit screen: fill the input row, then create or rename a role.
 */
package com.ixlaren.memobile.fragment.address.addressbook.postionmanger.edit;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;

public interface IPostionEditPresenter extends IBasePresenter {

    void initData(String postionId, String title);

    void addPostion(String postion);

    void updatePostion(String postion);
}
