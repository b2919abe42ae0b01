/*
 * Orders recent-contact beans for the session list: sticky entries come first, then entries within
 * each group are sorted newest first. A draft counts as activity through its create time, which
 * can lift an entry above one with a newer message.
 */
package com.ixlaren.memobile.mapper;

import android.text.TextUtils;

import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;

import java.util.Comparator;

/**
 * @Description 排序比较器
 */

public class SessionComparator implements Comparator<RecentContactsBean> {
    @Override
    public int compare(RecentContactsBean lhs, RecentContactsBean rhs) {
        int comparisonResult;
        //未读帮助信息
        long lLastMsgTime = lhs.getLastMessageTime();
        long rLastMsgTime = rhs.getLastMessageTime();

        //置顶帮助信息
        long lTopTime = lhs.getStickyTime();
        long rTopTime = rhs.getStickyTime();
        boolean lTop = lhs.isSticky();
        boolean rTop = rhs.isSticky();

        long lDraftTime = lhs.getDraftCreateTime();
        long rDraftTime = rhs.getDraftCreateTime();

        boolean lHaveDraft = !TextUtils.isEmpty(lhs.getDraft());
        boolean rHaveDraft = !TextUtils.isEmpty(rhs.getDraft());

        //判断置顶
        if (lTop == rTop) {
            if (lTop) {
                // The effective time is the later of the sticky time and the draft create time.
                lTopTime = lTopTime > lDraftTime ? lTopTime : lDraftTime;
                rTopTime = rTopTime > rDraftTime ? rTopTime : rDraftTime;
                // Descending order: with l = 100 and r = 200 the result is 1, so r sorts first,
                // and equal times give 0.
                return lTopTime < rTopTime ? 1 : lTopTime == rTopTime ? 0 : -1;
            } else {
                // Non-sticky entries use the later of last-message time and draft time.
                lLastMsgTime = lLastMsgTime > lDraftTime ? lLastMsgTime : lDraftTime;
                rLastMsgTime = rLastMsgTime > rDraftTime ? rLastMsgTime : rDraftTime;
                return lLastMsgTime < rLastMsgTime ? 1 : lLastMsgTime == rLastMsgTime ? 0 : -1;
            }
        } else if (lTop) {
            return -1;
        } else {
            return 1;
        }
    }
}
