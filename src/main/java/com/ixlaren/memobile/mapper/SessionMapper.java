/*
 * Converts message-layer Session records into RecentContactsBean rows for the recent contacts
 * list. The single-session transform copies the unread count, sticky state, draft, @-mention
 * prompt and mute flag. It then resolves the chat id and name from the session, or from its last
 * message when either is empty. A session whose type, id or name cannot be resolved maps to null.
 * extraSet then adds friend or system-group flags from the two service fields, and the list
 * overload runs the single transform on each session and drops the nulls.
 */
package com.ixlaren.memobile.mapper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.addressBook.service.UserRelationService;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MsgCallback;
import com.ixlaren.message.model.Session;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractMapper;
import com.ixlaren.mmbusinesslogiclayer.mapper.SessionInfo;
import com.ixlaren.mmbusinesslogiclayer.mapper.SessionInfoMapper;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.TransportStatus;
import com.ixlaren.mmbusinesslogiclayer.message.bean.AtBean;
import com.ixlaren.mmbusinesslogiclayer.utils.DateUtils;
import com.ixlaren.mmbusinesslogiclayer.utils.MsgUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描 述：最近联系人会话数据列表映射
 */

public class SessionMapper extends AbstractMapper<Session,RecentContactsBean> {

    /**
     * Both services come from AbstractMapper.getService when the mapper is constructed, and only
     * extraSet reads them.
     */
    private UserRelationService relationService = getService(UserRelationService.class);
    private GroupService groupService = getService(GroupService.class);

    /**
     * Returns null in three cases: the session type is empty, there is no last message and the
     * session id or name is empty, or the id or name is still empty after the last-message
     * fallback.
     */
    @Override
    public RecentContactsBean transform(@NonNull Session srcModel) {
        RecentContactsBean recent = new RecentContactsBean();

        // The bean built above is discarded here, and the list overload filters the resulting null
        // out.
        if (TextUtils.isEmpty(srcModel.getType())) {
            recent = null;
        } else {
            Message lastMsg = srcModel.getLastMessage();
            ChatType chatType = ChatType.create(srcModel.getType());//会话类型
            int unread = srcModel.getUnread();//新消息数量
            boolean top = srcModel.isTop();//是否置顶
            long topTime = srcModel.getTopTime();//置顶时间

            recent.setChatType(chatType);
            recent.setNewMessageNum(unread);
            recent.setSticky(top);
            recent.setStickyTime(topTime);
            recent.setDraft(srcModel.getDraft());//草稿
            recent.setDraftCreateTime(srcModel.getDraftTime());//草稿更新时间
            //@信息
            AtBean atBean = null;
            // Only a prompt position of 1 or more creates an AtBean; 0 or a negative value leaves
            // atBean null, so setAtBean(null) records that there is no mention.
            if (srcModel.getPromptPosition() >= 1) {
                atBean = new AtBean();
                atBean.setPrompt(true);
                atBean.setPromptPosition(srcModel.getPromptPosition());
                atBean.setPromptUserId(srcModel.getPromptUserId());
                atBean.setPromptUserName(srcModel.getPromptUserName());
            }
            recent.setAtBean(atBean);//@信息
            //是否屏蔽
            boolean disturb = (srcModel.getDisturb() == 1) ? true : false;
            recent.setDisturb(disturb);//是否屏蔽

            String chatId, chatName, lastMsgId = "";

            chatId = srcModel.getSessionId();
            chatName = srcModel.getSessionName();

            // Without a last message, the row takes its time from getSessionTime, and lastMsgId
            // keeps its initial value.
            if (lastMsg == null) {
                //没有消息
                if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(chatName)) {
                    VLogger.e("sessionMapper lastMsg==null&& sessionId==null&&sessionName==null...");
                    recent = null;
                } else {
                    recent.setChatId(chatId);
                    recent.setChatName(chatName);
                    recent.setLastMessageId(lastMsgId);//最新消息ID
                    recent.setLastMessageTime(srcModel.getSessionTime());//最新消息显示的时间
                    recent.setLastMessageFormatTime(DateUtils.buildTimeSimple(srcModel.getSessionTime()));
                    //其它字段设置
                    extraSet(recent);
                }
            } else {
                // Stored in the extras map under "isSend" before the id check, using the last
                // message's source id.
                recent.getExtras().put("isSend", MsgUtils.isSend(lastMsg.getSourceId()));

                lastMsgId = lastMsg.getId();
                // The fallback replaces both values together, so a non-empty session name is
                // overwritten by the name SessionInfoMapper derives from the message.
                if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(chatName)) {
                    //会话ID或名称为空时从最新消息中获取
                    SessionInfoMapper sessionInfoMapper = new SessionInfoMapper();
                    SessionInfo sessionInfo = sessionInfoMapper.transform(lastMsg);
                    chatId = sessionInfo.getChatId();
                    chatName = sessionInfo.getChatName();
                }
                // Checked again because the fallback can also yield an empty id or name.
                if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(chatName)) {
                    VLogger.e("sessionMapper lastMsg!=null&& sessionId==null||sessionName==null...");
                    recent = null;
                } else {
                    recent.setChatId(chatId);
                    recent.setChatName(chatName);
                    SessionContentMapper contentMapper = new SessionContentMapper();
                    recent.setLastMessage(contentMapper.transform(lastMsg));//最新消息
                    recent.setLastMessageTime(lastMsg.getTime());//最新消息时间
                    // Reads back the time set on the line above, so these two calls must stay in
                    // this order.
                    recent.setLastMessageFormatTime(DateUtils.buildTimeSimple(recent.getLastMessageTime()));
                    recent.setLastMessageId(lastMsgId);//最新消息ID
                    recent.setMsgTpStatus(TransportStatus.create(lastMsg.getTransportStatus()));//消息发送状态
                    // isRead can be null; in that case the bean keeps whatever read status it
                    // already had.
                    if (lastMsg.isRead()!=null){
                        recent.setMsgReadStatus(lastMsg.isRead());//消息状态信息，是否已读
                    }
                    recent.setCallback(MsgCallback.create(lastMsg.getCallback()));
                    //其它字段设置
                    extraSet(recent);
                }
            }

        }

        return recent;

    }


    /**
     * Needs chatId and chatType to be set first. USER chats get a friend flag, and GROUP chats get
     * a system flag only when the group service finds the group. Any other chat type is left
     * unchanged.
     */
    private void extraSet(RecentContactsBean recent) {
        String chatId = recent.getChatId();
        ChatType chatType = recent.getChatType();
        if (chatType == ChatType.USER) {
            boolean isFriend = relationService.isFriend(chatId);
            recent.setFriend(isFriend);
        } else if (chatType == ChatType.GROUP) {
            Group group = groupService.get(chatId);
            if (group != null) {
                recent.setSystemGroup(group.isSystem());
            }
        }
    }

    /**
     * Keeps the input order and skips sessions that map to null, so the result can be shorter than
     * srcList.
     */
    @Override
    public List<RecentContactsBean> transform(@NonNull List<Session> srcList) {
        List<RecentContactsBean> list = new ArrayList<>();
        for (Session model : srcList) {
            RecentContactsBean bean = transform(model);
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }

}
