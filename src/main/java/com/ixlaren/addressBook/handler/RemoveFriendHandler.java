/*
 * Handles "removeFriend" by working out the other party and advancing the last sync id. It then
 * deletes the friend relation with that party and every invitation whose invitation id matches,
 * and fires the request and a monitor message. Requests with no source, or self-addressed ones
 * from the context user, make parse return null, so nothing is deleted or fired.
 * localRemoveFriendBiz builds the same request locally and routes it through MsgUtils under the
 * same key.
 */
package com.ixlaren.addressBook.handler;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.UserRelation;
import com.ixlaren.addressBook.response.ISyncBiz;
import com.ixlaren.addressBook.response.PrimaryFriend;
import com.ixlaren.addressBook.service.UserRelationService;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.common.util.Pair;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.transport.TransportChannel;

public class RemoveFriendHandler extends BaseFriendHandler {
    @Inject
    UserRelationService userRelationService;
    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        Pair<PrimaryFriend, Message> pair = parse(request);
        if (pair != null) {
            fireApiObj(pair.first);
            fireMessage(request, pair.second);
        }
    }

    private Pair<PrimaryFriend, Message> parse(JimRequest jimRequest) {
        PrimaryFriend userRemove = jimRequest.asClass(PrimaryFriend.class);
        String sourceId = userRemove.getSourceId();
        if (sourceId == null) return null;
        boolean mSource = isEqualsContextUserId(sourceId);
        if (mSource) {
            String userId = userRemove.getUserId();
            if (sourceId.equals(userId)) return null;
        }
        // When the context user sent the request, the other party is its userId; otherwise it is
        // the sender itself, e.g. sourceId "a" from someone else removes "a".
        String userId = mSource ? userRemove.getUserId() : sourceId;
        String msgId = userRemove.getId();
        // The sync id is recorded before the deletions, using the message id and time from the
        // request.
        updateLastSyncId(jimRequest, userId, msgId, userRemove.getTime());
        // remove user relation;
        userRelationService.deleteRelation(userId, UserRelation.RelationShip.Friend);
        // remove invitations whose contact id equals this contact's id
        invitationService.deleteByInvitationId(userId);

        return new Pair<>(userRemove, FriendMessageMonitorFactory.monitor(apiKey(), userRemove));
    }

    @Override
    protected String apiKey() {
        return "removeFriend";
    }

    public static void localRemoveFriendBiz(String requestId, ISyncBiz syncBiz, String targetId, String targetName) {
        PrimaryFriend pf = new PrimaryFriend();
        PrimaryFriend.updateOwnSource(pf, syncBiz, targetId, targetName);

        MsgUtils.callLocalBizHandler(requestId, "removeFriend", pf);
    }
}
