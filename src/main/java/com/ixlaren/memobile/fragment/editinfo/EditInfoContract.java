/*
 * Defines the view, presenter and model roles for the profile-editing screen, so the screen and
 * its presenter depend only on these interfaces.
 */
package com.ixlaren.memobile.fragment.editinfo;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.address.IUserModel;

public class EditInfoContract {
    interface IEditInfoView extends IBaseView<IEditInfoPresenter> {
        void saveSucceed(boolean isSucceed);
        void saveError(String msg);
    }

    interface IEditInfoPresenter extends IBasePresenter{
        void saveSex(int sex);
        void uploadHeadIcon(String path);
    }

    /**
     * Adds nothing to IUserModel; the presenter calls the model through this type.
     */
    interface IEditInfoModel extends IUserModel{

    }
}
