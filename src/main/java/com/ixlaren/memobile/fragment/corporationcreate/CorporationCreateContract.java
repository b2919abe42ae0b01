/*
 * Defines the create-company contract. The presenter takes a name, an industry value, a province
 * and a city. It answers the view with one message string through createCorporationResponse. The
 * model adds nothing to the address-book model it extends.
 */
package com.ixlaren.memobile.fragment.corporationcreate;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.address.IManageAddressBookModel;

public interface CorporationCreateContract {

    interface ICorporationCreatePresenter extends IBasePresenter {

        void createCorporation(String name, String dirName,String province,String city);

    }


    interface ICorporationCreateView extends IBaseView<ICorporationCreatePresenter> {

        void createCorporationResponse(String msg);

    }


    interface ICorporationCreateModel extends IManageAddressBookModel {


    }
}
