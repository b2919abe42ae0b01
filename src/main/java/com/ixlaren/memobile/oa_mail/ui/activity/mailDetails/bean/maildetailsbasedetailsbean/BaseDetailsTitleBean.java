/*
 * A first-level header with type FIRST_TITLE (code 3). Its text is a string resource id, not the
 * text itself, and is resolved wherever the row is rendered.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean;

import android.support.annotation.StringRes;

/**
 * 收件人、抄送、密送的标题头部
 */
public class BaseDetailsTitleBean extends BaseDetailsBaseBean {

    @StringRes
    private final int mTitle;

    public BaseDetailsTitleBean(@StringRes int title) {
        super(BaseDetailsType.FIRST_TITLE);
        mTitle = title;
    }

    @StringRes
    public int getTitle() {
        return mTitle;
    }
}
