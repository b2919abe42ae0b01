/*
 * Connects the selected-people view to its model. The constructor passes the view to
 * BasePresenter, and initModel supplies a ShowSelectModel. It declares nothing else.
 */
package com.ixlaren.memobile.fragment.address.select;

import com.ixlaren.memobile.base.BasePresenter;

public class ShowSelectPresenter
        extends BasePresenter<ShowSelectContract.IShowSelectView, ShowSelectContract.IShowSelectMode>
        implements ShowSelectContract.IShowSelectPresenter {

    ShowSelectPresenter(ShowSelectContract.IShowSelectView IShowSelectView) {
        super(IShowSelectView);
    }

    @Override
    protected ShowSelectContract.IShowSelectMode initModel() {
        return new ShowSelectModel();
    }
}
