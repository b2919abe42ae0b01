/*
 * Handles an accept-friend request. It reads the payload as AcceptFriend and, when a target field
 * is missing, rewrites the user and target fields so the target side holds the peer. It then
 * records an agreed Invitation, and a UserRelation when the peer is not the local user. parse
 * returns null when a request is skipped, and doMessageReceived then fires nothing.
 * localAcceptFriendBiz builds a request with both target fields set, so parse uses it as sent.
 */
package com.ixlaren.addressBook.handler;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Invitation;
import com.ixlaren.addressBook.model.UserRelation;
import com.ixlaren.addressBook.response.AcceptFriend;
import com.ixlaren.addressBook.response.ISyncBiz;
import com.ixlaren.addressBook.response.PrimaryFriend;
import com.ixlaren.addressBook.service.UserRelationService;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.common.util.Pair;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.preferences.ReplaceablePattern;
import com.ixlaren.transport.TransportChannel;

public class AcceptFriendHandler extends BaseFriendHandler {
    @Inject
    UserRelationService userRelationService;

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
        AcceptFriend data = jimRequest.asClass(AcceptFriend.class);
        String sourceId = data.getSourceId();
        if (sourceId != null) {
            boolean mSource = isEqualsContextUserId(data.getSourceId());
            if (data.getTargetId() == null || data.getTargetName() == null) {
                // A request the local user sent about itself names no peer, so it is dropped
                // before anything is stored; this check runs only when a target field is missing.
                if (mSource && sourceId.equals(data.getUserId())) {
                    return object;
                }
                String cachedName = ReplaceablePattern.USER_NAME.getReplaced(null);
                // Example with local id A: sourceId A, userId B and name Bob become targetId B,
                // targetName Bob and userId A, and name becomes the cached local name.
                if (mSource) {
                    data.setTargetId(data.getUserId());
                    data.setTargetName(data.getName());
                    data.setUserId(sourceId);
                    data.setName(cachedName);
                } else {
                    data.setTargetId(data.getUserId());
                    data.setTargetName(cachedName);
                    data.setUserId(data.getSourceId());
                }
            }
            // When the target equals the source there is no second party, so no invitation,
            // relation or message is produced and null is returned.
            if (!data.getTargetId().equals(data.getSourceId())) {
                String msgId = data.getId();
                String invitationId;
                // The invitation is keyed by the peer: targetId when the local user is the source,
                // userId otherwise; the same id goes to updateLastSyncId.
                if (mSource) {
                    invitationId = data.getTargetId();
                } else {
                    invitationId = data.getUserId();
                }
                updateLastSyncId(jimRequest, invitationId, msgId, data.getTime());

                Invitation invitation = new Invitation();
                invitation.setMsgId(msgId);
                invitation.setCreateTime(data.getTime());
                invitation.setInvitationId(invitationId);
                //是我方发起的邀请，则对方名被置于targetData中
                invitation.setInvitationName(mSource ? data.getTargetName() : data.getName());
                invitation.setStatus(Invitation.Status.Agree.getIdentifier());
                invitation.setDes(mSource ? Invitation.Des.Send.getIdentifier() : Invitation.Des.Receive.getIdentifier());
                /**
                 * here use user invitation type
                 */
                invitation.setFromType(Invitation.From.User.getIdentifier());
                invitation.setSourceType(Invitation.Source.Search.getIdentifier());
                // The text follows des: "you accepted the other side's request" for Send, "the
                // other side accepted your request" for Receive.
                invitation.setMessage(invitation.getDes() == Invitation.Des.Send.getIdentifier() ? "你同意了对方的好友请求" : "对方同意了你的好友请求");
                invitationService.create(invitation);

                String targetId;
                if (mSource) {
                    targetId = data.getTargetId();
                } else {
                    targetId = data.getSourceId();
                }
                // The relation is skipped when the peer id is the local user's, so no relation to
                // oneself is stored.
                if (!isEqualsContextUserId(targetId)) {
                    UserRelation userRelation = new UserRelation(targetId);
                    userRelation.setCreateTime(data.getTime());
                    userRelationService.create(userRelation);
                }

                object = new Pair<>(data, FriendMessageMonitorFactory.monitor(apiKey(), data));
            }
        }
        return object;
    }

    @Override
    protected String apiKey() {
        return "acceptFriend";
    }

    /**
     * here, sync biz is apply by local user
     */
    public static void localAcceptFriendBiz(String requestId, ISyncBiz isb, String targetId, String targetName) {
        // sourceId and userId are both the USER_ID value and the peer is in the target fields, so
        // parse takes this as a Send acceptance keyed by targetId; it is dispatched under the key
        // apiKey returns.
        AcceptFriend af = new AcceptFriend();
        String contextUserId = ReplaceablePattern.USER_ID.getReplaced(null);
        af.setSourceId(contextUserId);
        af.setUserId(contextUserId);
        af.setName(ReplaceablePattern.USER_NAME.getReplaced(null));
        af.setTargetId(targetId);
        af.setTargetName(targetName);
        af.setTime(isb.getTime());
        af.setId(isb.getId());
        MsgUtils.callLocalBizHandler(requestId, "acceptFriend", af);
    }
}
