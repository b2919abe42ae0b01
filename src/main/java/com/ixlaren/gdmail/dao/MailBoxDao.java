/*
 * DAO contract for MailBox records keyed by Long, extending the generic operations with delete,
 * query and recreateAll, each addressed by an account id plus a folder id.
 */
package com.ixlaren.gdmail.dao;

import com.ixlaren.dao.JimGenericDao;
import com.ixlaren.gdmail.model.MailBox;

import java.util.List;

public interface MailBoxDao extends JimGenericDao<MailBox, Long> {

  void delete(String accountId, String mailFolderId);

  List<MailBox> query(String accountId, String mailFolderId);

  List<MailBox> recreateAll(String accountId, String folderId, List<MailBox> mailBox);
}
