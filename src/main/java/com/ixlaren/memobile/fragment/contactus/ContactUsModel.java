/*
 * Model for the contact-us screen; adds nothing to BaseModel.
 */
package com.ixlaren.memobile.fragment.contactus;

import com.ixlaren.memobile.base.BaseModel;

public class ContactUsModel extends BaseModel implements ContactUsContract.IContactUsModel {

}
