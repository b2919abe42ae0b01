/*
 * Connects the recent contacts screen to its presenter. getLastContacts loads the data and answers
 * through showLastContacts, and the view passes a chosen contact to onContactItemClick. The model
 * interface adds nothing to IBaseModel.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.lastcontact;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.NewMailAddressBean;
import com.ixlaren.memobile.oa_mail.ui.base.IOAMailBasePresenter;
import com.ixlaren.memobile.view.sectionview.Section;

import java.util.List;

public interface LastContactContract {

    interface ILastContactModel extends IBaseModel {
    }

    interface ILastContactView extends IBaseView<ILastContactPresenter> {

        void showLastContacts(List<Section> mailAddresses);

        void onContactItemClick(NewMailAddressBean addressBean);
    }

    interface ILastContactPresenter extends IOAMailBasePresenter {

        void getLastContacts();
    }
}
