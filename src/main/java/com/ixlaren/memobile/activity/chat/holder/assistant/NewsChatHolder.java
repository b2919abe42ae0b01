/*
 * Shows the first news item of an assistant message, with its title, description, time and an
 * unread mark, and opens it on click. A click marks the message read locally and through the
 * presenter. It then asks PluginUtils to open the item as an embedded app and falls back to a web
 * page only when that fails. fastOpen offers the same open path as a static call and uses a toast
 * instead of the presenter when the address is missing.
 */
package com.ixlaren.memobile.activity.chat.holder.assistant;

import android.content.Context;
import android.content.Intent;

import com.ixlaren.memobile.activity.webview.WebViewJSActivity;
import com.ixlaren.memobile.plugins.PluginUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.chatitemview.assistant.NewsChatItemView;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.preferences.DynamicReplaceablePattern;
import com.ixlaren.preferences.GeneralUrlProtocol;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作用：消息汇总图文消息
 */

public class NewsChatHolder extends AssistantChatHolder<NewsChatItemView> {

    public NewsChatHolder(Context context) {
        super(new NewsChatItemView(context));
    }

    @Override
    public void setContent(ChatBean bean) {
        mItemView.setTime(bean.getMsgTimeStr());
        // The unread mark shows only when the configuration does not hide the new-message prompt
        // and the attachment status is not RichTextRead.
        mItemView.isNews(ConfigurationManager.get().isWorkRemindNewMsgPromptHidden() ? false : (!AttachmentStatus.RichTextRead.equals(bean.getFileBean().getFileStatus())));

        SimpleMap msgBody = bean.getMessageBody();

        // This is never null. A missing or empty items list yields an empty map, so the gets below
        // return null instead of throwing.
        Map obj = findFirstNewsItem(msgBody);

        mItemView.setTitle(String.valueOf(obj.get("title"))); //标题
        mItemView.setContent(String.valueOf(obj.get("desc"))); //描述

        //链接地址
        Object urlValue = obj.get("url");
        String url = null == urlValue ? null : String.valueOf(urlValue);
        mItemView.setOnClickListener((v) -> {
            handleInView(baseView -> {
                Context context = baseView.getActivity();
                // The message is marked read before anything is opened, so the unread mark clears
                // even when no page can be opened.
                markRichTextAsRead(bean);

                if(!handleExConfig(context, obj)) {
                    handleWebRequest(context, bean, url);
                }
            });
        });
    }

    private void markRichTextAsRead(ChatBean bean) {
        handleInPresenter(iPresenter -> {
            bean.getFileBean().setFileStatus(AttachmentStatus.RichTextRead); //本地标记为已读
            iPresenter.updateMsgAttachmentStatus(bean.getMsgSvrId(), AttachmentStatus.RichTextRead.code(), null);
            // Refreshing the row rebinds it, and with the status now RichTextRead the unread mark
            // is hidden.
            iPresenter.notifyItem(getAdapterPosition());
        });
    }

    /**
     * For example, {"items": [a, b]} yields a. A null map, a missing or non-list items value, or
     * an empty list each yield a new empty HashMap.
     */
    public static Map findFirstNewsItem(Map map) {
        Map tempMap;
        if (null == map) {
            tempMap = new HashMap();
        } else {
            Object list = map.get("items");
            if (null != list && list instanceof List && !((List)list).isEmpty()) {
                tempMap = (Map) ((List)list).get(0);
            } else {
                tempMap = new HashMap();
            }
        }
        return tempMap;
    }

    public static void fastOpen(Context context, Map map, String appId, String fromName) {
        Map item = findFirstNewsItem(map);

        if(!handleExConfig(context, item)) {
            Object urlValue = item.get("url");
            // Here a missing url stays null and shows the toast, as in setContent.
            String url = null == urlValue ? null : String.valueOf(urlValue);
            if(null == url) {
                ToastUtils.showShort("地址为空，无法打开链接");
            } else {
                openWebRequest(context, url, appId, fromName);
            }
        }
    }

    private static boolean handleExConfig(Context context, Map obj) {
        // True means the plugin handled the item; callers open a web page only when it is false.
        boolean success = PluginUtils.openEmbedApp(context, obj);
        
        //但凡没有处理成功，那么就交给外面进行处理
        return success;
    }

    private void handleWebRequest(Context context, ChatBean bean, String url) {
        handleInPresenter((iPresenter) -> {
            // This runs only while a presenter is held, so both the toast and the open are skipped
            // when the holder is detached.
            if (!StringUtils.isEmpty(url)) {
                openWebRequest(context, url, bean.getUserId(), bean.getUserName());
            } else {
                iPresenter.showToast("地址为空，无法打开链接");
            }
        });
    }

    private static void openWebRequest(Context context, String sourceUrl, String fromId, String sourceName) {
        // The sender id replaces the APP_ID pattern in the address, which is then loaded in
        // WebViewJSActivity with the top bar hidden.
        String url = GeneralUrlProtocol.format(sourceUrl, DynamicReplaceablePattern.APP_ID.replace(fromId, true));

        Intent intent = new Intent(context, WebViewJSActivity.class);
        intent.putExtra("web_load_url", url);
        intent.putExtra("web_topbar_visible", false);
        context.startActivity(intent);
    }
}
