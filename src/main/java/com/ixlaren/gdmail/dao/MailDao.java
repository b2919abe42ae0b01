/*
 * DAO contract for Mail records keyed by Long, adding lookups and deletes addressed by account id
 * and unid, a batch createList, and a filtered query that takes a fromUnid to toUnid range.
 */
package com.ixlaren.gdmail.dao;

import com.ixlaren.dao.JimGenericDao;
import com.ixlaren.gdmail.model.Mail;

import java.util.List;

public interface MailDao extends JimGenericDao<Mail, Long> {

  void delete(String accountId, String unid);

  Mail query(String accountId, String unid);

  /**
   * Three-argument overload that also carries a folder id, unlike the two-argument delete above.
   */
  void delete(String accountId, String folderId, String unid);

  List<Mail> createList(List<Mail> mails);

  List<Mail> query(String accountId, String folderId, String fromUnid, String toUnid, String keyword, int limit, boolean timeDesc);
}
