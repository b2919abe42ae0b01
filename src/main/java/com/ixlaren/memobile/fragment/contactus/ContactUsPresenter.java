/*
 * Presenter for the contact-us screen: passes the view given by ContactUsFragment to BasePresenter
 * and supplies a new ContactUsModel from initModel.
 */
package com.ixlaren.memobile.fragment.contactus;

import com.ixlaren.memobile.base.BasePresenter;

public class ContactUsPresenter extends BasePresenter<ContactUsContract.IContactUsAppView, ContactUsContract.IContactUsModel> implements ContactUsContract.IContactUsPresenter {
    public ContactUsPresenter(ContactUsContract.IContactUsAppView iAboutAppView) {
        super(iAboutAppView);
    }

    @Override
    protected ContactUsContract.IContactUsModel initModel() {
        return new ContactUsModel();
    }

}
