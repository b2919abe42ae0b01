/*
 * Shared base for the friend handlers: it supplies an empty JimRequest as the decoded type, the
 * InvitationService, a check of an id against the USER_ID value, and the Send or Receive direction
 * of an invitation.
 */
package com.ixlaren.addressBook.handler;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Invitation;
import com.ixlaren.addressBook.response.PrimaryFriend;
import com.ixlaren.addressBook.service.InvitationService;
import com.ixlaren.api.JimRequest;
import com.ixlaren.global.handler.BaseBizTransportReceiveHandler;
import com.ixlaren.preferences.ReplaceablePattern;

public abstract class BaseFriendHandler extends BaseBizTransportReceiveHandler<JimRequest> {
    @Inject
    InvitationService invitationService;

    @Override
    public JimRequest newInstance() {
        return JimRequest.emptyRequest();
    }

    protected boolean isEqualsContextUserId(String compareUserId) {
        // A null id never matches, so a request with no sourceId counts as not sent by the local
        // user.
        return compareUserId != null && compareUserId.equals(ReplaceablePattern.USER_ID.getReplaced(null));
    }

    protected int getInvitationDes(PrimaryFriend data) {
        int des;
        // Send when the local user is the source; Receive otherwise, including when sourceId is
        // null.
        boolean mSource = isEqualsContextUserId(data.getSourceId());
        if (mSource) {
            des = Invitation.Des.Send.getIdentifier();
        } else {
            des = Invitation.Des.Receive.getIdentifier();
        }
        return des;
    }

    protected void updateLastSyncId(JimRequest jimRequest, Invitation invitation) {
        // A null invitation is ignored; otherwise its invitationId, msgId and createTime are
        // passed on as peer id, message id and time.
        if (invitation != null) {
            updateLastSyncId(jimRequest, invitation.getInvitationId(), invitation.getMsgId(), invitation.getCreateTime());
        }
    }
}
