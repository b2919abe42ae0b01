/*
 * Derives chat id, chat name, source id and source name from a Message through SessionParser,
 * returning null when the parser finds nothing.
 */
package com.ixlaren.mmbusinesslogiclayer.mapper;

import android.support.annotation.NonNull;

import com.ixlaren.message.model.Message;
import com.ixlaren.message.util.SessionParser;

public class SessionInfoMapper
        extends AbstractMapper<Message, SessionInfo> {
    @Override
    public SessionInfo transform(@NonNull Message message) {
        SessionInfo dstInfo = null;
        SessionParser.SessionInfo si = SessionParser.parse(message);
        if(si != null) {
            dstInfo = new SessionInfo(si.chatId, si.chatName, si.sourceId, si.sourceName);
        }

        return dstInfo;
    }
}
