/*
 * Actions the position screen asks for: UI setup, list loading, edit-state toggling, deletion by
 * ids and search by name.
 */
package com.ixlaren.memobile.fragment.address.addressbook.postionmanger;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;

import java.util.List;

public interface IPostionMangerPresenter extends IBasePresenter {

    void initUI();

    void getPostioList();

    void changeEditeState();

    void deletePostion(List<String> postionIds);

    void searchPostion(String name);


}
