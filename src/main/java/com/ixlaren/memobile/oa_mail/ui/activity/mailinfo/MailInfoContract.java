/*
 * Declares the presenter, view and model roles of the contact-info screen. The presenter adds only
 * writeEmail, which the activity calls with the contact's name, address and account id.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailinfo;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.oa_mail.ui.base.IOAMailBasePresenter;

/**
 * 功能：联系人信息
 */
public interface MailInfoContract {

    interface IMailInfoPresenter extends
            IOAMailBasePresenter {

        /**
         * mailAccountId may be null when the screen was started without one.
         */
        void writeEmail(String name, String email, String mailAccountId);

    }

    interface IMailInfoView extends
            IBaseView<IMailInfoPresenter> {

    }

    interface IIMailInfoModel extends
            IBaseModel {

    }

}
