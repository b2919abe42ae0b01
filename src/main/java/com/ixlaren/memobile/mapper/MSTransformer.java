/*
 * Turns an incoming message into the session it belongs to and stores that session.
 * SessionInfoMapper supplies the chat id and name. An existing session is reused; otherwise a new
 * one is built from the message type, the current time and the stored settings. An @-mention in
 * the message moves the prompt position past the unread count and records the mentioning user. The
 * message then becomes the last message, and the session is written back. untransformed reverses
 * this by returning the session's last message.
 */
package com.ixlaren.memobile.mapper;

import android.support.annotation.NonNull;

import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ApplySessionSettingHelper;
import com.ixlaren.mmbusinesslogiclayer.mapper.SessionInfo;
import com.ixlaren.mmbusinesslogiclayer.mapper.SessionInfoMapper;
import com.ixlaren.mmbusinesslogiclayer.message.bean.AtBean;
import com.ixlaren.mmbusinesslogiclayer.utils.MsgUtils;
import com.ixlaren.settings.service.SettingService;

import java.util.Arrays;

/**
 * @Description message特化
 */
public class MSTransformer extends AbstractTransformer<Message, Session> {
    /**
     * Both services are looked up once, when the transformer is constructed, so the
     * CoreApplication instance must already exist.
     */
    private SessionService sessionService = CoreApplication.getInstance().getJimInstance(SessionService.class);
    private SettingService settingService = CoreApplication.getInstance().getJimInstance(SettingService.class);

    @Override
    public Session transform(@NonNull Message message) {
        SessionInfoMapper infoMapper = new SessionInfoMapper();
        SessionInfo sessionInfo = infoMapper.transform(message);
        String sessionId = sessionInfo.getChatId();
        String sessionName = sessionInfo.getChatName();
        Session session = sessionService.get(sessionId);
        if (session == null) {
            session = new Session();
            session.setSessionId(sessionId);
            session.setType(message.getType());
            session.setSessionName(sessionName);
            session.setSessionTime(System.currentTimeMillis());
            // Stored settings are applied only to newly created sessions; a reused session keeps
            // what it already has.
            ApplySessionSettingHelper.apply2Session(settingService, session);
        }

        // Starts from the stored prompt values, so a message without a mention leaves them as they
        // were.
        int promptPosition = session.getPromptPosition();
        String promptUserName = session.getPromptUserName();
        String promptUserId = session.getPromptUserId();

        AtBean newlyAtBean = MsgUtils.recentlyAtInfo(Arrays.asList(message), true);
        if (newlyAtBean != null) {
            // The position is offset by the unread count. For example, 5 unread and a mention at
            // position 2 give 7.
            promptPosition = session.getUnread() + newlyAtBean.getPromptPosition();
            promptUserId = newlyAtBean.getPromptUserId();
            promptUserName = newlyAtBean.getPromptUserName();
        }

        session.setPromptPosition(promptPosition);
        session.setPromptUserId(promptUserId);
        session.setPromptUserName(promptUserName);
        session.setLastMessage(message);
        sessionService.createNotAssociate(session);
        return session;
    }

    @Override
    public Message untransformed(@NonNull Session srcModel) {
        return srcModel.getLastMessage();
    }
}
