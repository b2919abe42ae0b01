/*
 * Prepares a Session before it is stored: it fills a missing id and name from the last message,
 * carries mention and draft fields over from the stored copy of the same session, then syncs chat
 * settings through ApplySessionSettingHelper. A null session is ignored, and one whose id is still
 * null after the first step gets no further changes.
 */
package com.ixlaren.mmbusinesslogiclayer.mapper;

import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.settings.service.SettingService;

public class ApplySessionBeforeUpdateHelper {
    public static void apply2Session(SessionService sessionService, SettingService settingService,
                              Session session) {
        if(session != null) {
            String id = session.getSessionId();
            if(id == null && session.getLastMessage() != null) {
                SessionInfoMapper mapper = new SessionInfoMapper();
                SessionInfo si = mapper.transform(session.getLastMessage());
                id = si.getChatId();
                session.setSessionId(id);
                session.setSessionName(si.getChatName());
            }

            if(id != null) {
                Session exist = sessionService.get(id);
                // Prompt and draft fields come from the stored session, so they are not lost when
                // an incoming update replaces it.
                if(exist != null) {
                    session.setPromptUserId(exist.getPromptUserId());
                    session.setPromptUserName(exist.getPromptUserName());
                    session.setPromptPosition(exist.getPromptPosition());

                    session.setDraft(exist.getDraft());
                    session.setDraftTime(exist.getDraftTime());
                }

                String chatType = session.getType();
                ChatType type = ChatType.create(chatType);
                // App-remind sessions take their flags from stored settings; other chat types push
                // the session's flags into storage, and unknown types are skipped there.
                if(type == ChatType.APP_REMIND) {
                    ApplySessionSettingHelper.apply2Session(settingService, session);
                } else {
                    ApplySessionSettingHelper.save2ChatSetting(settingService, session);
                }
            }
        }
    }
}
