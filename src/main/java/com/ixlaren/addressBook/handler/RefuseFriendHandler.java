/*
 * Handles "refuseFriend" by recording a refused Invitation for the other party, then firing the
 * parsed request and a monitor message. The other party is the sender, unless the sender is the
 * context user, in which case it is the request's userId. A request with no source, or one the
 * context user addressed to itself, makes parse return null, so nothing is recorded or fired.
 * localRefuseFriendBiz builds the request locally, adds the reason and routes it through MsgUtils.
 */
package com.ixlaren.addressBook.handler;

import com.ixlaren.addressBook.model.Invitation;
import com.ixlaren.addressBook.response.ISyncBiz;
import com.ixlaren.addressBook.response.PrimaryFriend;
import com.ixlaren.addressBook.response.RefuseFriend;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.common.util.Pair;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.transport.TransportChannel;

public class RefuseFriendHandler extends BaseFriendHandler {
    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        Pair<PrimaryFriend, Message> p = parse(request);
        if (p != null) {
            fireApiObj(p.first);
            fireMessage(request, p.second);
        }
    }

    private Pair<PrimaryFriend, Message> parse(JimRequest jimRequest) {
        RefuseFriend popFriend = jimRequest.asClass(RefuseFriend.class);
        String sourceId = popFriend.getSourceId();
        // Without a source id there is no other party to record, so the request is dropped.
        if (sourceId == null) return null;
        boolean mSource = isEqualsContextUserId(sourceId);
        if (mSource) {
            String userId = popFriend.getUserId();
            if (sourceId.equals(userId)) return null;
        }
        Invitation invitation = new Invitation();
        invitation.setMsgId(popFriend.getId());
        invitation.setCreateTime(popFriend.getTime());
        // Example: sourceId "u1" equal to the context user with userId "u2" gives "u2"; sourceId
        // "u3" from someone else gives "u3".
        String userId = mSource ? popFriend.getUserId() : sourceId;
        invitation.setInvitationId(userId);
        invitation.setInvitationName(popFriend.getName());
        // A null reason is stored as a fixed placeholder text rather than null.
        invitation.setMessage(popFriend.getReason() == null? "无" : popFriend.getReason());
        invitation.setStatus(Invitation.Status.Refuse.getIdentifier());
        invitation.setDes(getInvitationDes(popFriend));
        invitation.setFromType(Invitation.From.User.getIdentifier());
        invitation.setSourceType(Invitation.Source.Search.getIdentifier());

        invitationService.create(invitation);
        updateLastSyncId(jimRequest, invitation);
        return new Pair<>(popFriend, FriendMessageMonitorFactory.monitor(apiKey(), popFriend));
    }

    @Override
    protected String apiKey() {
        return "refuseFriend";
    }

    public static void localRefuseFriendBiz(String requestId, ISyncBiz syncBiz, String targetId, String targetName, String reason) {
        RefuseFriend rf = new RefuseFriend();
        PrimaryFriend.updateOwnSource(rf, syncBiz, targetId, targetName);
        rf.setReason(reason);

        MsgUtils.callLocalBizHandler(requestId, "refuseFriend", rf);
    }
}
