package com.ixlaren.memobile.fragment.recentcontacts;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;

import java.util.List;

/**
 * 企业助手的最近联系人IModel层
 *
 */
public interface ICompactModel {

    /**
     * 获取某种类型的Session列表
     * @param sessionType CODE 如APP_REMIND的CODE
     * @param listener 结果回调
     */
    void listSessionByType(String sessionType, ActionListener<List<RecentContactsBean>> listener);

}
