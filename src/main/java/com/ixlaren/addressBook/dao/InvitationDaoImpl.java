/*
 * Implements InvitationDao with no backing store: each method that returns an Invitation or a list
 * returns null, and both delete methods do nothing.
 */
package com.ixlaren.addressBook.dao;

import com.ixlaren.addressBook.model.Invitation;

import java.util.List;

public class InvitationDaoImpl implements InvitationDao {
    @Override
    public Invitation create(Invitation model) {
        return null;
    }

    @Override
    public Invitation get(Long id) {
        return null;
    }

    @Override
    public List<Invitation> list() {
        return null;
    }

    @Override
    public Invitation update(Invitation model) {
        return null;
    }

    @Override
    public void delete(Long id) {

    }

    @Override
    public Invitation getByMsgId(String id) {
        return null;
    }

    @Override
    public Invitation getByInvitationId(String invitationId) {
        return null;
    }

    @Override
    public void deleteByInvitationId(String invitationId) {

    }
}
