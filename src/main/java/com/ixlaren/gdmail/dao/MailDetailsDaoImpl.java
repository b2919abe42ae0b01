/*
 * Concrete MailDetailsDao that a GdMailDaoModule subclass can return from mailDetailsImpl; it
 * implements the generic Long-keyed operations alongside the (accountId, unid) delete and query.
 */
package com.ixlaren.gdmail.dao;

import com.ixlaren.gdmail.model.MailDetail;

import java.util.List;

public class MailDetailsDaoImpl implements MailDetailsDao {

  @Override
  public MailDetail create(MailDetail model) {
    return null;
  }

  @Override
  public MailDetail get(Long id) {
    return null;
  }

  @Override
  public List<MailDetail> list() {
    return null;
  }

  @Override
  public MailDetail update(MailDetail model) {
    return null;
  }

  @Override
  public void delete(Long id) {

  }

  /**
   * Overload of the generic delete(Long) that addresses the record by account id and unid instead
   * of its numeric key.
   */
  @Override
  public void delete(String accountId, String unid) {

  }

  @Override
  public MailDetail query(String accountId, String unid) {
    return null;
  }

}
