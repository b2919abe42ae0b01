/*
 * Groups the view, model and presenter interfaces for the contact-us screen, each extending its
 * base interface and adding no methods of its own.
 */
package com.ixlaren.memobile.fragment.contactus;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

public interface ContactUsContract {

    public interface IContactUsAppView extends IBaseView<IContactUsPresenter> {

    }

    public interface IContactUsModel extends IBaseModel {

    }

    public interface IContactUsPresenter extends IBasePresenter {

    }
}
