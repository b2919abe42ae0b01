/*
 * Abstract base for mail list beans, adding a showSelect flag that starts false.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homemaillistbean;

import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.HomeBaseBean;

/**
 * home mail list base bean
 */

public abstract class HomeMailListBaseBean extends HomeBaseBean<HomeMailListBaseBean> {

    //if show select popup view
    private boolean showSelect;


    public boolean isShowSelect() {
        return showSelect;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    /**
     * Redeclared abstract so every concrete mail bean must write its own clone.
     */
    @Override
    public abstract Object clone();
}
