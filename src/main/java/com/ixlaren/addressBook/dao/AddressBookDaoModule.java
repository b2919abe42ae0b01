/*
 * Abstract Guice module that binds each address-book DAO interface as an eager singleton and
 * leaves the choice of implementation class to a subclass, through one abstract method per DAO.
 * configure calls all eight of these methods while the injector is being built. Each one must
 * therefore return a non-null class that implements its interface.
 */
package com.ixlaren.addressBook.dao;

import com.google.inject.AbstractModule;
import com.ixlaren.settings.Settings;

public abstract class AddressBookDaoModule extends AbstractModule {
    /**
     * Package-private, so subclasses in this package can read it; configure does not.
     */
    final Settings settings;

    public AddressBookDaoModule(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected void configure() {
        //bind all daos
        bind(UserDao.class).to(userDaoImpl()).asEagerSingleton();
        bind(GroupDao.class).to(groupImpl()).asEagerSingleton();
        bind(UserRelationDao.class).to(userRelationImpl()).asEagerSingleton();
        bind(OrganDao.class).to(organDaoImpl()).asEagerSingleton();
        bind(OrganUserDao.class).to(organUserDaoImpl()).asEagerSingleton();
        bind(InvitationDao.class).to(invitationDaoImpl()).asEagerSingleton();
        bind(UserDeptUnitDao.class).to(userDeptUnitImpl()).asEagerSingleton();
        bind(FavoriteDao.class).to(favoriteDao()).asEagerSingleton();
    }

    public abstract Class<? extends UserDao> userDaoImpl();

    public abstract Class<? extends GroupDao> groupImpl();

    public abstract Class<? extends UserRelationDao> userRelationImpl();

    public abstract Class<? extends OrganDao> organDaoImpl();

    public abstract Class<? extends OrganUserDao> organUserDaoImpl();

    public abstract Class<? extends InvitationDao> invitationDaoImpl();

    public abstract Class<? extends UserDeptUnitDao> userDeptUnitImpl();

    public abstract Class<? extends FavoriteDao> favoriteDao();
}
