/*
 * Data access contract for MailAccount records keyed by String ids, relying on the generic
 * JimGenericDao operations.
 */
package com.ixlaren.gdmail.dao;

import com.ixlaren.dao.JimGenericDao;
import com.ixlaren.gdmail.model.MailAccount;

public interface MailAccountDao extends JimGenericDao<MailAccount,String> {
}
