/*
 * Pairs one header bean with the list of entries shown under it. Both references are stored
 * exactly as given and are not copied, so later changes to the caller's list show through the
 * getter.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean;

import java.util.List;

/**
 * 邮件基本详情的一组：一级实体为头部，二级实体列表为该组的条目
 */
public class BaseDetailsGroupBean {

    private final BaseDetailsBaseBean mFirstLevelBean;
    private final List<BaseDetailsBaseBean> mSecondLevelBeanList;

    /**
     * Neither argument is checked: this class does not require the header to carry a FIRST_* type
     * or the entries to carry SECOND_* types.
     */
    public BaseDetailsGroupBean(BaseDetailsBaseBean firstLevelBean, List<BaseDetailsBaseBean> secondLevelBeanList) {
        mFirstLevelBean = firstLevelBean;
        mSecondLevelBeanList = secondLevelBeanList;
    }

    public BaseDetailsBaseBean getFirstLevelBean() {
        return mFirstLevelBean;
    }

    /**
     * May be null when the group has only its header.
     */
    public List<BaseDetailsBaseBean> getSecondLevelBeanList() {
        return mSecondLevelBeanList;
    }
}
