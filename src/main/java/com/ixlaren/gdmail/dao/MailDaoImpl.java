/*
 * Concrete MailDao that a GdMailDaoModule subclass can return from mailImpl, for Guice to bind as
 * an eager singleton; it covers the generic Long-keyed operations plus the account-and-unid ones.
 */
package com.ixlaren.gdmail.dao;

import com.ixlaren.gdmail.model.Mail;

import java.util.List;

public class MailDaoImpl implements MailDao {
  @Override
  public Mail create(Mail model) {
    return null;
  }

  @Override
  public Mail get(Long id) {
    return null;
  }

  @Override
  public List<Mail> list() {
    return null;
  }

  @Override
  public Mail update(Mail model) {
    return null;
  }

  @Override
  public void delete(Long id) {

  }

  /**
   * delete has three overloads told apart by parameter list: the generic (Long id), this
   * (accountId, unid) form and the (accountId, folderId, unid) form below.
   */
  @Override
  public void delete(String accountId, String unid) {

  }

  @Override
  public Mail query(String accountId, String unid) {
    return null;
  }

  @Override
  public void delete(String accountId, String folderId, String unid) {

  }

  @Override
  public List<Mail> createList(List<Mail> mails) {
    return null;
  }

  @Override
  public List<Mail> query(String accountId, String folderId, String fromUnid, String toUnid, String keyword, int limit, boolean timeDesc) {
    return null;
  }
}
