/*
 * Defines how the join request screen talks to its presenter. The view sends joinGroup with a
 * company id and a message, and the presenter answers through showJoinSuccess or showJoinError.
 * The model takes its requests from the address book model interface.
 */
package com.ixlaren.memobile.fragment.corporationapply;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.address.IManageAddressBookModel;

public interface CorporationApplyContract {
    interface ICorporationApplyView extends IBaseView<ICorporationApplyPresenter>{

        void showJoinSuccess(String msg);

        void showJoinError(String error);
    }

    interface ICorporationApplyPresenter extends IBasePresenter{

        void joinGroup(String companyId, String desc);
    }

    interface ICorporationApplyModel extends IManageAddressBookModel {
    }
}
