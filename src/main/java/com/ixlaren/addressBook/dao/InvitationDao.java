/*
 * Storage contract for Invitation records keyed by Long ids, with lookups by message id and by a
 * separate String invitation id, and deletion by the latter.
 */
package com.ixlaren.addressBook.dao;

import com.ixlaren.addressBook.model.Invitation;
import com.ixlaren.dao.JimGenericDao;

public interface InvitationDao extends JimGenericDao<Invitation, Long>{
    Invitation getByMsgId(String id);

    Invitation getByInvitationId(String invitationId);

    void deleteByInvitationId(String invitationId);
}
