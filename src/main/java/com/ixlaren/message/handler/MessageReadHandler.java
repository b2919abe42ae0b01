/*
 * Handles the "read" request. It marks a session's messages as read locally, recounts what is
 * still unread, saves that count on the stored session, and then passes the read notice on.
 */
package com.ixlaren.message.handler;

import com.google.inject.Inject;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.global.handler.BaseBizTransportReceiveHandler;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.Read;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.transport.TransportChannel;

import java.util.List;

/**
 * 已读处理器
 */
public class MessageReadHandler extends BaseBizTransportReceiveHandler<JimRequest> {

    @Inject
    MessageService messageService;
    @Inject
    SessionService sessionService;

    @Override
    public JimRequest newInstance() {
        return JimRequest.emptyRequest();
    }

    @Override
    protected String apiKey() {
        return "read";
    }

    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        // The read's id, type and toId all go to setLocalRead before the unread count is taken, so
        // the count already reflects the new read mark.
        Read read = request.asClass(Read.class);
        String sessionId = read.getId();
        String toId = read.getToId();
        messageService.setLocalRead(sessionId, read.getType(), toId);
        Session session = sessionService.get(sessionId);
        // With no stored session there is nothing to update, but the read notice is still fired
        // below.
        if (session != null) {
            List<Message> list = messageService.localUnreadMessage(sessionId, toId, false);
            int unread = 0;
            // A null list counts as zero unread.
            if (list != null) {
                unread = list.size();
            }
            session.setUnread(unread);
            sessionService.update(session);
        }
        fireApiObj(read);
    }
}
