/*
 * Declares creation, update, deletion and lookup of Invitation records, which can be addressed by
 * numeric id, by invitation id or by message id.
 */
package com.ixlaren.addressBook.service;

import com.ixlaren.addressBook.model.Invitation;

import java.util.List;

public interface InvitationService {

    void create(Invitation invitation);

    void update(Invitation invitation);

    void deleteById(Long id);

    void deleteByInvitationId(String invitationId);

    Invitation getByInvitationId(String invitationId);

    Invitation getByMsgId(String msgId);

    List<Invitation> list();
}
