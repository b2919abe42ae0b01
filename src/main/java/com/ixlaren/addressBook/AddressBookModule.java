/*
 * Guice module that maps each address-book service interface to one implementation class and marks
 * each binding as an eager singleton, so every service is built once when the injector is created
 * rather than on first use. Through spawnModules it also supplies one extra module, a new
 * HandlerModule, which registers the request handlers. The Settings passed to the constructor are
 * stored but not read by either method.
 */
package com.ixlaren.addressBook;

import com.google.inject.AbstractModule;
import com.ixlaren.addressBook.service.FavoriteService;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.addressBook.service.InvitationService;
import com.ixlaren.addressBook.service.OrganService;
import com.ixlaren.addressBook.service.OrganUserService;
import com.ixlaren.addressBook.service.UserDeptUnitService;
import com.ixlaren.addressBook.service.UserRelationService;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.addressBook.service.impl.FavoriteServiceImpl;
import com.ixlaren.addressBook.service.impl.GroupServiceImpl;
import com.ixlaren.addressBook.service.impl.InvitationServiceImpl;
import com.ixlaren.addressBook.service.impl.OrganServiceImpl;
import com.ixlaren.addressBook.service.impl.OrganUserServiceImpl;
import com.ixlaren.addressBook.service.impl.UserDeptUnitServiceImpl;
import com.ixlaren.addressBook.service.impl.UserRelationServiceImpl;
import com.ixlaren.addressBook.service.impl.UserServiceImpl;
import com.ixlaren.common.inject.SpawnModules;
import com.ixlaren.settings.Settings;

import java.util.Arrays;

public class AddressBookModule extends AbstractModule implements SpawnModules {
    /**
     * Kept for the module's lifetime; neither configure nor spawnModules reads it.
     */
    final Settings settings;

    public AddressBookModule(Settings settings) {
        this.settings = settings;
    }

    @Override
    protected void configure() {
        //bind all services implements;
        bind(UserService.class).to(UserServiceImpl.class).asEagerSingleton();
        bind(GroupService.class).to(GroupServiceImpl.class).asEagerSingleton();
        bind(UserRelationService.class).to(UserRelationServiceImpl.class).asEagerSingleton();
        bind(OrganService.class).to(OrganServiceImpl.class).asEagerSingleton();
        bind(OrganUserService.class).to(OrganUserServiceImpl.class).asEagerSingleton();
        bind(InvitationService.class).to(InvitationServiceImpl.class).asEagerSingleton();
        bind(UserDeptUnitService.class).to(UserDeptUnitServiceImpl.class).asEagerSingleton();
        bind(FavoriteService.class).to(FavoriteServiceImpl.class).asEagerSingleton();
    }

    @Override
    public Iterable<? extends com.google.inject.Module> spawnModules() {
        // A new HandlerModule is built on each call, and Arrays.asList gives a fixed-size list, so
        // callers cannot add more modules to it.
        return Arrays.asList(new HandlerModule());
    }
}
