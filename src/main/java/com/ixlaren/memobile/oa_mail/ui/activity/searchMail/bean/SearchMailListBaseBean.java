/*
 * Makes every search list bean supply a public clone, which the adapter uses to hand out copies.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.searchMail.bean;

public abstract class SearchMailListBaseBean extends SearchMailBaseBean {

    @Override
    public abstract Object clone();
}
