/*
 * Folds recent-contact entries of the app-remind chat type into one shared panel entry. The
 * single-bean transform rewrites an app-remind bean onto the panel's fixed id and name when the
 * compact setting is on. It pins that bean far ahead in sticky order and prefixes its last message
 * with the original chat name. The list transform then removes duplicates by chat id in first-seen
 * order. For the panel id it keeps the bean chosen by newest(); for any other repeated id it keeps
 * the later bean. PanelType.create returns a panel only for APP_REMIND and null for every other
 * chat type.
 */
package com.ixlaren.memobile.mapper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractMapper;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 合并会话实例
 */

public class CompactPanelMapper extends AbstractMapper<RecentContactsBean, RecentContactsBean> {
    private static final String APP_REMIND_ID = "miracles_appremind";
    private static final String APP_REMIND_NAME = "工作助手";
    private static final String APP_REMIND_RES = "view_recentmessageitemview_head_assistant";
    /**
     * Worked value: 1000 × 3600 × 24 × 365 × 100 = 3,153,600,000,000 ms, ignoring leap days. The
     * long literals keep the product from overflowing int.
     */
    private static final long ONE_HUNDRED_YEARS = 1000L * 3600L * 24L * 365L * 100L;

    @Override
    public RecentContactsBean transform(@NonNull RecentContactsBean newlyBean) {
        ChatType chatType = newlyBean.getChatType();
        PanelType type = PanelType.create(chatType);
        if (type != null) {
            // An app-remind bean is rewritten only while the compact setting is on. Otherwise it
            // passes through unchanged under its own chat id.
            if (chatType != ChatType.APP_REMIND || SettingStatus.get().isCompactAppRemind()) {
                type.applyExtra(newlyBean);
            }
        }
        return newlyBean;
    }

    @Override
    public List<RecentContactsBean> transform(@NonNull List<RecentContactsBean> beanList) {
        // LinkedHashMap keeps each chat id at the position where it was first seen, even when put
        // replaces its value. For example, ids [a, panel, b, a] come out as a, panel, b, with the
        // second bean for a.
        Map<String, RecentContactsBean> mapCache = new LinkedHashMap<>();
        for (RecentContactsBean bean : beanList) {
            RecentContactsBean mapping = transform(bean);
            if (mapping != null) {
                String chatId = mapping.getChatId();
                RecentContactsBean lastBean = mapCache.get(chatId);
                if (lastBean == null) {
                    mapCache.put(chatId, mapping);
                } else {
                    // Only rewritten app-remind beans carry the panel id, so several of them can
                    // compete here, and newest() picks the one to keep.
                    if (PanelType.APP_REMIND.getPanelId().equals(chatId)) {
                        mapCache.put(chatId, PanelType.APP_REMIND.newest(mapping, lastBean));
                    } else {
                        mapCache.put(chatId, mapping);
                    }
                }
            }
        }
        return new ArrayList<>(mapCache.values());
    }

    public enum PanelType implements ExtraCompact<RecentContactsBean> {
        APP_REMIND(ChatType.APP_REMIND.getCode(), APP_REMIND_ID, APP_REMIND_NAME, APP_REMIND_RES) {
            @Override
            public void applyExtra(RecentContactsBean bean) {
                // The id check skips beans already on the panel id, so a bean mapped twice does
                // not get its message prefixed twice.
                if (!getPanelId().equals(bean.getChatId())) {
                    String chatName = bean.getChatName();
                    bean.setChatId(getPanelId());
                    bean.setChatName(getPanelName());
                    bean.setSticky(true);
                    // SessionComparator orders sticky entries by their later sticky or draft time.
                    // Adding a century therefore sorts the panel above sticky chats whose times
                    // are near the present.
                    bean.setStickyTime(bean.getLastMessageTime() + ONE_HUNDRED_YEARS);
                    String message = bean.getLastMessage();
                    bean.setLastMessage(chatName + ": " + message);
                }
            }

            @Override
            public RecentContactsBean newest(RecentContactsBean first, RecentContactsBean second) {
                // A result of 0 or more returns second. In the list transform, second is the bean
                // stored earlier, so ties keep the existing entry.
                int result = first.compareTo(second);
                return result >= 0 ? second : first;
            }
        };

        private String type;
        private String panelId;
        private String panelName;
        private String panelResName;

        PanelType(String type, String panelId, String panelName, String panelResName) {
            this.type = type;
            this.panelId = panelId;
            this.panelName = panelName;
            this.panelResName = panelResName;
        }

        public static PanelType create(ChatType chatType) {
            PanelType type = null;
            if (chatType != null) {
                switch (chatType) {
                    case APP_REMIND:
                        type = APP_REMIND;
                        break;
                }
            }
            return type;
        }

        /**
         * Returns null for an empty or unknown panel id. It returns the resource name only for the
         * app-remind panel id.
         */
        public static String getResName(String panelId) {
            String s = null;
            if (!TextUtils.isEmpty(panelId)) {
                switch (panelId) {
                    case APP_REMIND_ID:
                        s = APP_REMIND_RES;
                }
            }
            return s;
        }

        public String getType() {
            return type;
        }

        public String getPanelName() {
            return panelName;
        }

        public String getPanelId() {
            return panelId;
        }

        public String getPanelResName() {
            return panelResName;
        }
    }

    private interface ExtraCompact<T> {
        void applyExtra(T bean);

        T newest(T first, T second);
    }
}
