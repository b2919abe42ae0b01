/*
 * Abstract base for per-message-type parsers that convert between cached message maps and beans.
 * Each subclass supplies its MsgType, two preview strings (one from a cached Message, one from a
 * ChatBean) and the map to send. Subclasses build their preview lines through the shared
 * displayGroupAndCallbackIfNeed helper. That helper swaps in a self-destruct label when needed
 * and, for group chats whose sender is not the one onSend recognises, puts the sender's name in
 * front. The default transform and untransformed return placeholder objects and are meant to be
 * overridden.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MsgCallback;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.utils.MsgUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改原因 负责从缓存层实体转换到其他更易理解的实体
 */

public abstract class AbstractParser<T> extends AbstractTransformer<Map<String, Object>, T> {

    public abstract MsgType getMsgType();

    /**
     * 功能 构建会话界面消息展示
     * <p>
     * 参数
     * message session界面数据
     * @return
     */
    public abstract String buildSessionDisplay(Message message);

    /**
     * 功能 会话消息明细展示
     * <p>
     * 参数
     * chatBean 具体聊天消息
     * @return
     */
    public abstract String buildDisplaySession(ChatBean chatBean);

    /**
     * 功能 构建发送消息体
     * <p>
     * 参数
     * messageBody 原始数据
     * @return
     */
    public abstract Map<String, Object> buildSendContent(SimpleMap messageBody);

    /**
     * Adapts a cached Message: the source id and name act as the sender, and the raw callback
     * value is turned into a MsgCallback first.
     */
    protected String displayGroupAndCallbackIfNeed(Message message, String prefix) {
        return displayGroupAndCallbackIfNeed(message.getSourceId(), message.getSourceName(),
                message.getType(), prefix, MsgCallback.create(message.getCallback()));
    }

    /**
     * Adapts a ChatBean: the chat type enum is reduced to its string code so isGroupType can
     * compare it.
     */
    protected String displayGroupAndCallbackIfNeed(ChatBean chatBean, String prefix) {
        return displayGroupAndCallbackIfNeed(chatBean.getUserId(), chatBean.getUserName(),
                chatBean.getChatType().getCode(), prefix, chatBean.getMsgCallback());
    }

    protected String displayGroupAndCallbackIfNeed(String sourceId, String userName, String chatType, String prefix, MsgCallback callback) {
        // Runs before the group check so that a group preview also shows the self-destruct label
        // instead of the caller's prefix.
        if (callback == MsgCallback.SELF_DESTRUCT) {
            prefix = "[阅后即焚]";
        }

        // Example: group chat, onSend false, userName "Li", prefix "[语音]" gives "Li: [语音]".
        // One-to-one chats, and messages for which onSend is true, get the bare prefix.
        if (!onSend(sourceId) && isGroupType(chatType)) {
            return userName + ": " + prefix;
        }
        return prefix;
    }

    protected boolean isGroupType(String msgChatId) {
        // Compares the raw code string, so null or any code other than GROUP's gives false.
        return TextUtils.equals(msgChatId, ChatType.GROUP.getCode());
    }

    protected boolean onSend(String userId) {
        return MsgUtils.isSend(userId);
    }

    @Override
    public Map<String, Object> untransformed(@NonNull T srcModel) {
        return new HashMap<>();
    }

    @Override
    public T transform(@NonNull Map<String, Object> content) {
        return (T) new Object();
    }

}
