/*
 * Exposes invitation storage as a service by passing each call straight to an injected
 * InvitationDao, with no checks or changes of its own. Invitations are looked up by message id or
 * invitation id, or all listed, and removed either by invitation id or by numeric id.
 */
package com.ixlaren.addressBook.service.impl;

import com.google.inject.Inject;
import com.ixlaren.addressBook.dao.InvitationDao;
import com.ixlaren.addressBook.model.Invitation;
import com.ixlaren.addressBook.service.InvitationService;
import com.ixlaren.global.service.IMServiceEntrance;

import java.util.List;

public class InvitationServiceImpl extends IMServiceEntrance implements InvitationService {

    /**
     * Guice fills this field on injection, so an instance built with plain new has it null and
     * every method fails.
     */
    @Inject
    InvitationDao invitationDao;

    @Override
    public void create(Invitation invitation) {
        invitationDao.create(invitation);

    }

    @Override
    public void update(Invitation invitation) {
        invitationDao.update(invitation);
    }

    @Override
    public Invitation getByMsgId(String msgId) {
        return invitationDao.getByMsgId(msgId);
    }

    @Override
    public Invitation getByInvitationId(String invitationId) {
        return invitationDao.getByInvitationId(invitationId);
    }

    @Override
    public void deleteByInvitationId(String invitationId) {
        invitationDao.deleteByInvitationId(invitationId);

    }

    @Override
    public void deleteById(Long id) {
        invitationDao.delete(id);

    }

    @Override
    public List<Invitation> list() {
        return invitationDao.list();
    }
}
