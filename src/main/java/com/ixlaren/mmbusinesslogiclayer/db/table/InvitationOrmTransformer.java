/*
 * Converts between the address-book Invitation model and the InvitationOrm row entity by copying
 * each field one to one, id included, so transform followed by untransformed keeps all ten scalar
 * fields. On the way to storage, the extras map is first passed to ExtrasCleanHelper together with
 * Invitation.class. On the way back, the stored map is set as it is.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Invitation;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ExtrasCleanHelper;

import java.util.Map;

public class InvitationOrmTransformer extends AbstractTransformer<Invitation, InvitationOrm> {

    /**
     * No-argument constructor marked for Guice injection, so the transformer can be injected
     * without any setup.
     */
    @Inject
    public InvitationOrmTransformer() {}

    @Override
    public InvitationOrm transform(@NonNull Invitation invitation) {
        InvitationOrm invitationOrm = new InvitationOrm();
        invitationOrm.setId(invitation.getId());
        invitationOrm.setMsgId(invitation.getMsgId());
        invitationOrm.setInvitationId(invitation.getInvitationId());
        invitationOrm.setInvitationName(invitation.getInvitationName());
        invitationOrm.setCreateTime(invitation.getCreateTime());
        invitationOrm.setMessage(invitation.getMessage());
        invitationOrm.setFromType(invitation.getFromType());
        invitationOrm.setSourceType(invitation.getSourceType());
        invitationOrm.setStatus(invitation.getStatus());
        invitationOrm.setDes(invitation.getDes());
        Map<String, Object> extras = invitation.getExtras();
        // Any return value of cleanUp is ignored; the map object passed to it is the same one
        // stored on the entity.
        ExtrasCleanHelper.cleanUp(extras, Invitation.class);
        invitationOrm.setExtras(extras);
        return invitationOrm;
    }

    @Override
    public Invitation untransformed(@NonNull InvitationOrm invitationOrm) {
        Invitation invitation = new Invitation();
        invitation.setId(invitationOrm.getId());
        invitation.setMsgId(invitationOrm.getMsgId());
        invitation.setInvitationId(invitationOrm.getInvitationId());
        invitation.setInvitationName(invitationOrm.getInvitationName());
        invitation.setCreateTime(invitationOrm.getCreateTime());
        invitation.setMessage(invitationOrm.getMessage());
        invitation.setFromType(invitationOrm.getFromType());
        invitation.setSourceType(invitationOrm.getSourceType());
        invitation.setStatus(invitationOrm.getStatus());
        invitation.setDes(invitationOrm.getDes());
        // No cleanup on this side; the entity's map is handed over unchanged.
        invitation.setExtras(invitationOrm.getExtras());
        return invitation;
    }
}
