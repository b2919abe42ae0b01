/*
 * Records an add-friend request as an Invitation and fires it with a notification. parse drops
 * requests that have no sourceId or that the local user sent to itself. It keys the invitation by
 * the peer and stores it only when no invitation exists yet for the message id, so a repeated
 * message fires nothing. localAddFriendBiz builds a request with status UnHandle for dispatch
 * under "addFriend".
 */
package com.ixlaren.addressBook.handler;

import com.ixlaren.addressBook.model.Invitation;
import com.ixlaren.addressBook.response.AddFriend;
import com.ixlaren.addressBook.response.ISyncBiz;
import com.ixlaren.addressBook.response.PrimaryFriend;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.common.util.Pair;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.transport.TransportChannel;

public class AddFriendHandler extends BaseFriendHandler {
    @Override
    public void doMessageReceived(Context context, JimRequest jimRequest, TransportChannel ctx) throws Exception {
        Pair<PrimaryFriend, Message> parsedResult = parse(jimRequest);
        if (parsedResult != null) {
            fireApiObj(parsedResult.first);
            fireMessage(jimRequest, parsedResult.second);
        }
    }

    private Pair<PrimaryFriend, Message> parse(JimRequest jimRequest) {
        Pair<PrimaryFriend, Message> object = null;
        AddFriend data = jimRequest.asClass(AddFriend.class);
        String sourceId = data.getSourceId();
        // A null sourceId makes parse return null, so doMessageReceived fires nothing.
        if (sourceId != null) {
            boolean mSource = isEqualsContextUserId(sourceId);
            if (mSource && sourceId.equals(data.getUserId())) {
                return object;
            }
            String msgId = data.getId();
            String invitationId;
            // The peer is userId when the local user sent the request, sourceId otherwise; with
            // local id A, sourceId A and userId B gives B, and sourceId B also gives B.
            if (mSource) {
                invitationId = data.getUserId();
            } else {
                invitationId = sourceId;
            }
            // This runs before the duplicate check, so a repeated msgId still reaches
            // updateLastSyncId even though nothing new is stored.
            updateLastSyncId(jimRequest, invitationId, msgId, data.getTime());
            Invitation lastInvitation = invitationService.getByMsgId(msgId);
            if (lastInvitation == null) {
                Invitation invitation = new Invitation();
                invitation.setMsgId(msgId);
                invitation.setCreateTime(data.getTime());
                invitation.setInvitationId(invitationId);
                invitation.setInvitationName(data.getName());
                invitation.setMessage(data.getMessage());
                // The status travels as a string and must parse as an int; a non-numeric value
                // throws NumberFormatException.
                invitation.setStatus(Integer.parseInt(data.getStatus()));
                invitation.setDes(getInvitationDes(data));
                invitation.setFromType(Invitation.From.User.getIdentifier());
                invitation.setSourceType(Invitation.Source.Search.getIdentifier());
                invitationService.create(invitation);
                // When isLocalBiz reports the request as local, the first element is null, while
                // the notification is still built.
                object = new Pair<>(isLocalBiz(jimRequest) ? null : data, FriendMessageMonitorFactory.monitor(apiKey(), data));
            }
        }
        return object;
    }

    @Override
    protected String apiKey() {
        return "addFriend";
    }

    /**
     * here, sync biz is apply by local user
     */
    public static void localAddFriendBiz(String requestId, ISyncBiz isb, String message, String targetId, String targetName) {
        AddFriend af = new AddFriend();
        PrimaryFriend.updateOwnSource(af, isb, targetId, targetName);
        af.setMessage(message);
        // The UnHandle identifier is sent as a decimal string so that parse can read it back with
        // Integer.parseInt.
        af.setStatus(String.valueOf(Invitation.Status.UnHandle.getIdentifier()));
        MsgUtils.callLocalBizHandler(requestId, "addFriend", af);
    }
}
