/*
 * Ties the industry picker together: the presenter's getIndustry fetches industries and hands them
 * to the view's showIndustries. The model adds nothing beyond the address-book model it extends.
 */
package com.ixlaren.memobile.fragment.selectindustry;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.address.IManageAddressBookModel;
import com.ixlaren.oaoperation.model.Industry;

import java.util.List;

/**
 * @classDescription 选择行业和方向的接口
 */

public interface SelectIndustryContract {

    interface ISelectIndustryModel extends IManageAddressBookModel {

    }

    interface ISelectIndustryView extends IBaseView<ISelectIndustryPresenter> {

        void showIndustries(List<Industry> item);

    }

    interface ISelectIndustryPresenter extends IBasePresenter {

        void getIndustry();

    }

}
