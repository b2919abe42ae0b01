/*
 * Declares the join-company contract. The view asks the presenter for companies matching a
 * keyword, and the presenter hands the matching list back to showCorps. The model adds nothing to
 * the address-book model it extends.
 */
package com.ixlaren.memobile.fragment.corporationjoin;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.address.IManageAddressBookModel;
import com.ixlaren.oaoperation.model.CompanyObject;

import java.util.List;

public interface CorporationJoinContract {

    interface ICorporationJoinPresenter extends IBasePresenter {

        void getCorps(String keyWord);

    }


    interface ICorporationJoinView extends IBaseView<ICorporationJoinPresenter> {

        /**
         * 展示企业列表
         */
        void showCorps(List<CompanyObject.Company> companies);

    }


    interface ICorporationJoinModel extends IManageAddressBookModel {


    }
}
