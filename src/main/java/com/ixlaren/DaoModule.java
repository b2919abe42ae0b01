/*
 * Collects one DAO module per feature area (settings, resources, address book, messages, global
 * support, mail) through six abstract factory methods and hands them out from spawnModules.
 * Subclasses choose the implementations, and the Settings given to the constructor stays available
 * to them for building those modules.
 */
package com.ixlaren;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.ixlaren.addressBook.dao.AddressBookDaoModule;
import com.ixlaren.common.inject.SpawnModules;
import com.ixlaren.gdmail.dao.GdMailDaoModule;
import com.ixlaren.global.dao.GlobalSupportDaoModule;
import com.ixlaren.message.dao.MessageDaoModule;
import com.ixlaren.resource.dao.ResourceDaoModule;
import com.ixlaren.settings.Settings;
import com.ixlaren.settings.dao.SettingDaoModule;

import java.util.Arrays;

/**
 * dao层:每个功能模块的dao绑定由子类提供,随本module一起加入injector
 */
public abstract class DaoModule extends AbstractModule implements SpawnModules {

    protected final Settings settings;

    public DaoModule(Settings settings) {
        this.settings = settings;
    }

    /**
     * Left empty, because every binding lives in the modules returned by spawnModules.
     */
    @Override
    protected void configure() {
    }

    @Override
    public Iterable<? extends Module> spawnModules() {
        // Calls each factory once per invocation, in this fixed order; Arrays.asList gives a
        // fixed-size list, so callers cannot add to it.
        return Arrays.asList(settingDaoModule(), resourceDaoModule(), addressBookDaoModule(),
                messageDaoModule(), globalSupportDaoModule(), gdMailDaoModule());
    }

    public abstract SettingDaoModule settingDaoModule();

    public abstract ResourceDaoModule resourceDaoModule();

    public abstract AddressBookDaoModule addressBookDaoModule();

    public abstract MessageDaoModule messageDaoModule();

    public abstract GlobalSupportDaoModule globalSupportDaoModule();

    public abstract GdMailDaoModule gdMailDaoModule();
}
