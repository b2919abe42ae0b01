/*
 * Guice module that binds each of the five mail service interfaces to its implementation class.
 * Each binding is an eager singleton, so Guice builds one instance of each implementation when the
 * injector is created rather than on first injection, and every injection point receives that same
 * instance.
 */
package com.ixlaren.gdmail;

import com.google.inject.AbstractModule;
import com.ixlaren.gdmail.service.MailAccountService;
import com.ixlaren.gdmail.service.MailAddressService;
import com.ixlaren.gdmail.service.MailBoxService;
import com.ixlaren.gdmail.service.MailDetailsService;
import com.ixlaren.gdmail.service.MailService;
import com.ixlaren.gdmail.service.impl.MailAccountServiceImpl;
import com.ixlaren.gdmail.service.impl.MailAddressServiceImpl;
import com.ixlaren.gdmail.service.impl.MailBoxServiceImpl;
import com.ixlaren.gdmail.service.impl.MailDetailsServiceImpl;
import com.ixlaren.gdmail.service.impl.MailServiceImpl;

public class GDMailModule extends AbstractModule {

  @Override
  protected void configure() {
    // Because construction is eager, an exception thrown by any of these service constructors
    // surfaces while the injector is being created, not later at first use.
    bind(MailAccountService.class).to(MailAccountServiceImpl.class).asEagerSingleton();
    bind(MailBoxService.class).to(MailBoxServiceImpl.class).asEagerSingleton();
    bind(MailService.class).to(MailServiceImpl.class).asEagerSingleton();
    bind(MailDetailsService.class).to(MailDetailsServiceImpl.class).asEagerSingleton();
    bind(MailAddressService.class).to(MailAddressServiceImpl.class).asEagerSingleton();
  }


}
