/*
 * Abstract base for folder list beans, giving them a clone typed as the folder base bean.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homefolderlistbean;

import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.HomeBaseBean;

/**
 * folder list base bean
 */

public abstract class HomeFolderListBaseBean extends HomeBaseBean<HomeFolderListBaseBean> implements Cloneable {

    @Override
    public HomeFolderListBaseBean clone() {
        HomeFolderListBaseBean bean = null;
        try {
            bean = (HomeFolderListBaseBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // If the superclass clone throws, the trace is printed and null is returned.
            e.printStackTrace();
        }
        return bean;
    }
}
