/*
 * Converts between the Session model and the SessionOrm row in both directions. Both directions
 * copy the unread, draft and prompt fields as they are. Both also fall back to the last message
 * for the chat id and name, the type and the time, and return null when the id or name is empty
 * and no message is available. transform takes the last message from the session itself and writes
 * the derived id, name and type back into that session. untransformed looks the message up by
 * msgSerId through the injected MessageDao and then applies settings through the injected
 * SettingService.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.message.dao.MessageDao;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.Session;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ApplySessionSettingHelper;
import com.ixlaren.mmbusinesslogiclayer.mapper.ExtrasCleanHelper;
import com.ixlaren.mmbusinesslogiclayer.mapper.SessionInfo;
import com.ixlaren.mmbusinesslogiclayer.mapper.SessionInfoMapper;
import com.ixlaren.settings.service.SettingService;

import java.util.Map;

public class SessionOrmTransformer extends AbstractTransformer<Session, SessionOrm> {

    /**
     * Used only by untransformed, to load the session's last message by its stored id.
     */
    @Inject
    MessageDao messageDao;
    @Inject
    SettingService settingService;

    @Inject
    public SessionOrmTransformer() {
    }

    @Override
    public SessionOrm transform(@NonNull Session session) {
        SessionOrm entity = new SessionOrm();
        entity.setUnread(session.getUnread());
        entity.setDraft(session.getDraft());
        entity.setDraftTime(session.getDraftTime());
        entity.setPromptPosition(session.getPromptPosition());
        entity.setPromptUserName(session.getPromptUserName());
        entity.setPromptUserId(session.getPromptUserId());
        //SessionId和SessionName
        String chatId = session.getSessionId();
        String chatName = session.getSessionName();

        Message lastMessage = session.getLastMessage();
        String msgSerId = lastMessage == null ? null : lastMessage.getId();
        String type = lastMessage == null ? session.getType() : lastMessage.getType();
        // When either the id or the name is empty, both are replaced from the last message, even
        // the one that was already set. Example: sessionId "" and sessionName "Team" with a last
        // message end with both values taken from the SessionInfo mapped from that message.
        boolean retry = TextUtils.isEmpty(chatId) || TextUtils.isEmpty(chatName);
        //尝试从message中取
        if (retry) {
            if (lastMessage == null) {
                return null;
            }
            SessionInfoMapper siMapper = new SessionInfoMapper();
            SessionInfo sessionInfo = siMapper.transform(lastMessage);
            chatId = sessionInfo.getChatId();
            chatName = sessionInfo.getChatName();
            //更新session的chatId和chatName
            session.setSessionId(chatId);
            session.setSessionName(chatName);
        }
        // The last message's time takes precedence over the session's own time whenever a last
        // message exists.
        long timeStamp = lastMessage == null ? session.getSessionTime() : lastMessage.getTime();
        entity.setSessionTime(timeStamp);
        entity.setChatId(chatId);
        entity.setChatName(chatName);
        entity.setMsgSerId(msgSerId);
        entity.setType(type);
        //更新session的type
        session.setType(type);
        // The map passed through ExtrasCleanHelper.cleanUp is the session's own instance, and that
        // same instance is handed to the entity.
        Map<String, Object> extras = session.getExtras();
        ExtrasCleanHelper.cleanUp(extras, Session.class);
        entity.setExtras(extras);
        return entity;
    }

    @Override
    public Session untransformed(@NonNull SessionOrm srcModel) {
        Session session = new Session();
        session.setUnread(srcModel.getUnread());
        session.setDraft(srcModel.getDraft());
        session.setDraftTime(srcModel.getDraftTime());
        session.setPromptPosition(srcModel.getPromptPosition());
        session.setPromptUserName(srcModel.getPromptUserName());
        session.setPromptUserId(srcModel.getPromptUserId());

        String chatId = srcModel.getChatId();
        String chatName = srcModel.getChatName();
        String type = srcModel.getType();
        Message lastMessage = messageDao.get(srcModel.getMsgSerId());
        // Unlike transform, only the empty value is filled from the message. Example: chatId "c"
        // and chatName "" keep "c" and take only the name from the SessionInfo.
        boolean retry = TextUtils.isEmpty(chatId) || TextUtils.isEmpty(chatName);
        if (retry) {
            if (lastMessage == null) {
                return null;
            }
            SessionInfoMapper siMapper = new SessionInfoMapper();
            SessionInfo sessionInfo = siMapper.transform(lastMessage);
            //只补全为空的chatId和chatName
            chatId = TextUtils.isEmpty(chatId) ? sessionInfo.getChatId() : chatId;
            chatName = TextUtils.isEmpty(chatName) ? sessionInfo.getChatName() : chatName;
        }
        //根据已有的变量进行赋值
        if (TextUtils.isEmpty(type) && lastMessage != null) {
            type = lastMessage.getType();
        }
        //取会话的时间
        long timeStamp = lastMessage == null ? srcModel.getSessionTime() : lastMessage.getTime();
        session.setSessionTime(timeStamp);
        session.setSessionId(chatId);
        session.setSessionName(chatName);
        session.setLastMessage(lastMessage);
        session.setType(type);
        // Runs after the id, name, type, time and last message are set on the session, and before
        // extras are copied from the row.
        ApplySessionSettingHelper.apply2Session(settingService,session);
        session.setExtras(srcModel.getExtras());
        return session;
    }
}
