/*
 * View contract for the member-pick screen, tied to IAtPersonPresenter, with no methods of its
 * own.
 */
package com.ixlaren.memobile.activity.address.atperson;

import com.ixlaren.memobile.base.interfaces.IBaseView;

public interface IAtPersonView extends IBaseView<IAtPersonPresenter> {

}
