/*
 * Concrete MailBoxDao that a GdMailDaoModule subclass can return from mailBoxImpl. It implements
 * the generic Long-keyed operations and the three account-and-folder operations.
 */
package com.ixlaren.gdmail.dao;

import com.ixlaren.gdmail.model.MailBox;

import java.util.List;

public class MailBoxDaoImpl implements MailBoxDao {

  @Override
  public MailBox create(MailBox model) {
    return null;
  }

  @Override
  public MailBox get(Long id) {
    return null;
  }

  @Override
  public List<MailBox> list() {
    return null;
  }

  @Override
  public MailBox update(MailBox model) {
    return null;
  }

  @Override
  public void delete(Long id) {

  }

  /**
   * Overloads the generic delete(Long): this variant takes the String account id and folder id
   * pair rather than a numeric key.
   */
  @Override
  public void delete(String accountId, String mailFolderId) {

  }

  @Override
  public List<MailBox> query(String accountId, String mailFolderId) {
    return null;
  }

  @Override
  public List<MailBox> recreateAll(String accountId, String folderId, List<MailBox> mailBox) {
    return null;
  }
}
