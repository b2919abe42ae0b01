/*
 * Binds each DAO interface used by the feature modules to its implementation class in this layer.
 * Each factory method returns an anonymous subclass of the matching module, whose overrides return
 * Class objects, not instances. Creating the DAOs is left to whatever reads these bindings. All
 * modules except the mail one are built with the settings object inherited from DaoModule; the
 * mail module is built with no arguments.
 */
package com.ixlaren.mmbusinesslogiclayer.db;

import com.ixlaren.DaoModule;
import com.ixlaren.addressBook.dao.AddressBookDaoModule;
import com.ixlaren.addressBook.dao.FavoriteDao;
import com.ixlaren.addressBook.dao.GroupDao;
import com.ixlaren.addressBook.dao.InvitationDao;
import com.ixlaren.addressBook.dao.OrganDao;
import com.ixlaren.addressBook.dao.OrganUserDao;
import com.ixlaren.addressBook.dao.UserDao;
import com.ixlaren.addressBook.dao.UserDeptUnitDao;
import com.ixlaren.addressBook.dao.UserRelationDao;
import com.ixlaren.gdmail.dao.GdMailDaoModule;
import com.ixlaren.gdmail.dao.MailAccountDao;
import com.ixlaren.gdmail.dao.MailBoxDao;
import com.ixlaren.gdmail.dao.MailDao;
import com.ixlaren.gdmail.dao.MailDetailsDao;
import com.ixlaren.global.dao.GlobalSupportDaoModule;
import com.ixlaren.global.dao.TrafficLogDao;
import com.ixlaren.message.dao.MessageCacheDao;
import com.ixlaren.message.dao.MessageDao;
import com.ixlaren.message.dao.MessageDaoModule;
import com.ixlaren.message.dao.SessionDao;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.FavoriteDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.FileRecvDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.GroupDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.IdMappingDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.InvitationDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.MailAccountDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.MailBoxDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.MailDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.MailDetailsDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.MessageCacheDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.MessageDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.OrganDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.OrganUserDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.SessionDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.SettingDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.TrafficLogDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.UserDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.UserDeptUnitDaoImpl;
import com.ixlaren.mmbusinesslogiclayer.db.dao.impl.UserRelationDaoImpl;
import com.ixlaren.resource.dao.FileRecvDao;
import com.ixlaren.resource.dao.IdMappingDao;
import com.ixlaren.resource.dao.ResourceDaoModule;
import com.ixlaren.settings.Settings;
import com.ixlaren.settings.dao.SettingDao;
import com.ixlaren.settings.dao.SettingDaoModule;

public class DbModule extends DaoModule {
    /**
     * Passes settings to DaoModule; the factories below read the inherited settings field when
     * they build each module.
     */
    public DbModule(Settings settings) {
        super(settings);
    }

    @Override
    public SettingDaoModule settingDaoModule() {
        // A new module object is built on every call, so callers that need one consistent binding
        // set should call this once and keep the result.
        return new SettingDaoModule(settings) {
            @Override
            public Class<? extends SettingDao> settingDaoImpl() {
                // Each return type is a bounded Class wildcard, so returning a class that does not
                // implement the DAO interface fails at compile time.
                return SettingDaoImpl.class;
            }
        };
    }

    @Override
    public ResourceDaoModule resourceDaoModule() {
        // Binds the two resource DAOs, FileRecvDao and IdMappingDao, to their implementations in
        // this layer's impl package.
        return new ResourceDaoModule(settings) {
            @Override
            public Class<? extends FileRecvDao> fileRecvDaoImpl() {
                return FileRecvDaoImpl.class;
            }

            @Override
            public Class<? extends IdMappingDao> idMappingDaoImpl() {
                return IdMappingDaoImpl.class;
            }
        };
    }

    @Override
    public AddressBookDaoModule addressBookDaoModule() {
        // The address book module has eight bindings. Their getter names vary: some end in
        // DaoImpl, others in Impl alone, so each override must match the base method name exactly.
        return new AddressBookDaoModule(settings) {
            @Override
            public Class<? extends UserDao> userDaoImpl() {
                return UserDaoImpl.class;
            }

            @Override
            public Class<? extends GroupDao> groupImpl() {
                return GroupDaoImpl.class;
            }

            @Override
            public Class<? extends UserRelationDao> userRelationImpl() {
                return UserRelationDaoImpl.class;
            }

            @Override
            public Class<? extends OrganDao> organDaoImpl() {
                return OrganDaoImpl.class;
            }

            @Override
            public Class<? extends OrganUserDao> organUserDaoImpl() {
                return OrganUserDaoImpl.class;
            }

            @Override
            public Class<? extends InvitationDao> invitationDaoImpl() {
                return InvitationDaoImpl.class;
            }

            @Override
            public Class<? extends UserDeptUnitDao> userDeptUnitImpl() {
                return UserDeptUnitDaoImpl.class;
            }

            // This getter is named favoriteDao, unlike the Impl-suffixed names around it, yet it
            // still returns an implementation class.
            @Override
            public Class<? extends FavoriteDao> favoriteDao() {
                return FavoriteDaoImpl.class;
            }
        };
    }

    @Override
    public MessageDaoModule messageDaoModule() {
        // The message module binds three DAOs, SessionDao, MessageDao and MessageCacheDao, each
        // mapped to its impl class.
        return new MessageDaoModule(settings) {
            @Override
            public Class<? extends SessionDao> sessionDaoImpl() {
                return SessionDaoImpl.class;
            }

            @Override
            public Class<? extends MessageDao> messageDaoImpl() {
                return MessageDaoImpl.class;
            }

            @Override
            public Class<? extends MessageCacheDao> messageCacheDaoImpl() {
                return MessageCacheDaoImpl.class;
            }
        };
    }

    @Override
    public GlobalSupportDaoModule globalSupportDaoModule() {
        // The global support module has a single binding, for the traffic log DAO.
        return new GlobalSupportDaoModule(settings) {
            @Override
            public Class<? extends TrafficLogDao> trafficLogDaoImpl() {
                return TrafficLogDaoImpl.class;
            }
        };
    }

    @Override
    public GdMailDaoModule gdMailDaoModule() {
        // This module is built with the no-argument constructor, unlike every other module here,
        // so settings is not passed to it.
        return new GdMailDaoModule() {
            @Override
            public Class<? extends MailAccountDao> mailAccountImpl() {
                // Mail getter names end in Impl without the Dao part; for example, mailAccountImpl
                // binds MailAccountDao.
                return MailAccountDaoImpl.class;
            }

            @Override
            public Class<? extends MailBoxDao> mailBoxImpl() {
                return MailBoxDaoImpl.class;
            }

            @Override
            public Class<? extends MailDao> mailImpl() {
                return MailDaoImpl.class;
            }

            @Override
            public Class<? extends MailDetailsDao> mailDetailsImpl() {
                return MailDetailsDaoImpl.class;
            }
        };
    }
}
