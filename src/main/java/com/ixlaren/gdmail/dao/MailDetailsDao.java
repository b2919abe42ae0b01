/*
 * DAO contract for MailDetail records keyed by Long, plus delete and query addressed by account id
 * and unid.
 */
package com.ixlaren.gdmail.dao;

import com.ixlaren.dao.JimGenericDao;
import com.ixlaren.gdmail.model.MailDetail;

public interface MailDetailsDao extends JimGenericDao<MailDetail, Long> {

  void delete(String accountId, String unid);

  MailDetail query(String accountId, String unid);
}
