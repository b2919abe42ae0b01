/*
 * Abstract Guice module that binds the four mail DAO interfaces as eager singletons, taking each
 * implementation class from an abstract method a subclass must provide; configure calls all four
 * methods when Guice configures the module.
 */
package com.ixlaren.gdmail.dao;

import com.google.inject.AbstractModule;

public abstract class GdMailDaoModule extends AbstractModule {

  @Override
  protected void configure() {

    bind(MailAccountDao.class).to(mailAccountImpl()).asEagerSingleton();
    bind(MailBoxDao.class).to(mailBoxImpl()).asEagerSingleton();
    bind(MailDao.class).to(mailImpl()).asEagerSingleton();
    bind(MailDetailsDao.class).to(mailDetailsImpl()).asEagerSingleton();

  }

  public abstract Class<? extends MailAccountDao> mailAccountImpl();

  public abstract Class<? extends MailBoxDao> mailBoxImpl();

  public abstract Class<? extends MailDao> mailImpl();

  public abstract Class<? extends MailDetailsDao> mailDetailsImpl();
}
