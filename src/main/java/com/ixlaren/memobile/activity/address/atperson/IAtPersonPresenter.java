/*
 * Presenter contract for the member-pick screen, adding nothing to IBasePresenter.
 */
package com.ixlaren.memobile.activity.address.atperson;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;

public interface IAtPersonPresenter extends IBasePresenter {

}
