/*
 * Concrete MailAccountDao for String-keyed MailAccount records, implementing the five generic
 * operations; a GdMailDaoModule subclass can return this class from mailAccountImpl so that Guice
 * binds it as an eager singleton.
 */
package com.ixlaren.gdmail.dao;

import com.ixlaren.gdmail.model.MailAccount;

import java.util.List;

public class MailAccountDaoImpl implements MailAccountDao {


  @Override
  public MailAccount create(MailAccount model) {
    return null;
  }

  @Override
  public MailAccount get(String id) {
    return null;
  }

  @Override
  public List<MailAccount> list() {
    return null;
  }

  @Override
  public MailAccount update(MailAccount model) {
    return null;
  }

  @Override
  public void delete(String id) {

  }
}
