/*
 * Fills every factory of DaoModule with an anonymous subclass of the matching feature module whose
 * methods return the implementation class for each DAO interface. Each factory builds a new module
 * object per call; five of them pass the shared settings on, while the mail module is built with
 * no arguments. The Class<? extends ...> return types make the compiler reject a class that does
 * not implement its interface, so a wrong pairing fails at build time rather than at injection.
 */
package com.ixlaren;

import com.ixlaren.addressBook.dao.AddressBookDaoModule;
import com.ixlaren.addressBook.dao.FavoriteDao;
import com.ixlaren.addressBook.dao.FavoriteDaoImpl;
import com.ixlaren.addressBook.dao.GroupDao;
import com.ixlaren.addressBook.dao.GroupDaoImpl;
import com.ixlaren.addressBook.dao.InvitationDao;
import com.ixlaren.addressBook.dao.InvitationDaoImpl;
import com.ixlaren.addressBook.dao.OrganDao;
import com.ixlaren.addressBook.dao.OrganDaoImpl;
import com.ixlaren.addressBook.dao.OrganUserDao;
import com.ixlaren.addressBook.dao.OrganUserDaoImpl;
import com.ixlaren.addressBook.dao.UserDao;
import com.ixlaren.addressBook.dao.UserDaoImpl;
import com.ixlaren.addressBook.dao.UserDeptUnitDao;
import com.ixlaren.addressBook.dao.UserDeptUnitDaoImpl;
import com.ixlaren.addressBook.dao.UserRelationDao;
import com.ixlaren.addressBook.dao.UserRelationDaoImpl;
import com.ixlaren.gdmail.dao.GdMailDaoModule;
import com.ixlaren.gdmail.dao.MailAccountDao;
import com.ixlaren.gdmail.dao.MailAccountDaoImpl;
import com.ixlaren.gdmail.dao.MailBoxDao;
import com.ixlaren.gdmail.dao.MailBoxDaoImpl;
import com.ixlaren.gdmail.dao.MailDao;
import com.ixlaren.gdmail.dao.MailDaoImpl;
import com.ixlaren.gdmail.dao.MailDetailsDao;
import com.ixlaren.gdmail.dao.MailDetailsDaoImpl;
import com.ixlaren.global.dao.GlobalSupportDaoModule;
import com.ixlaren.global.dao.TrafficLogDao;
import com.ixlaren.global.dao.TrafficLogDaoImpl;
import com.ixlaren.message.dao.MessageCacheDao;
import com.ixlaren.message.dao.MessageCacheDaoImpl;
import com.ixlaren.message.dao.MessageDao;
import com.ixlaren.message.dao.MessageDaoImpl;
import com.ixlaren.message.dao.MessageDaoModule;
import com.ixlaren.message.dao.SessionDao;
import com.ixlaren.message.dao.SessionDaoImpl;
import com.ixlaren.resource.dao.FileRecvDao;
import com.ixlaren.resource.dao.FileRecvDaoImpl;
import com.ixlaren.resource.dao.IdMappingDao;
import com.ixlaren.resource.dao.IdMappingDaoImpl;
import com.ixlaren.resource.dao.ResourceDaoModule;
import com.ixlaren.settings.Settings;
import com.ixlaren.settings.dao.SettingDao;
import com.ixlaren.settings.dao.SettingDaoImpl;
import com.ixlaren.settings.dao.SettingDaoModule;

/**
 * 没有设置dao模块时使用的默认实现:sdk自带的各个*DaoImpl(不做持久化)
 */
public class DefaultDaoModule extends DaoModule {

    /**
     * The settings passed here is the one every factory below hands to its feature module.
     */
    public DefaultDaoModule(Settings settings) {
        super(settings);
    }

    @Override
    public SettingDaoModule settingDaoModule() {
        // A single DAO in this area; to use another store, override this factory and return a
        // different class.
        return new SettingDaoModule(settings) {
            @Override
            public Class<? extends SettingDao> settingDaoImpl() {
                return SettingDaoImpl.class;
            }
        };
    }

    @Override
    public ResourceDaoModule resourceDaoModule() {
        // Two DAOs here, file receiving and id mapping, each paired with its own Impl class.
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
        // The largest area, with eight interface-to-class pairs. The hook names differ in style
        // (groupImpl, userRelationImpl, userDeptUnitImpl, favoriteDao), but each returns an
        // implementation class, so an override must keep the exact abstract name.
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

            @Override
            public Class<? extends FavoriteDao> favoriteDao() {
                return FavoriteDaoImpl.class;
            }
        };
    }

    @Override
    public MessageDaoModule messageDaoModule() {
        // Message cache, message and session DAOs are separate interfaces, so each can be replaced
        // on its own.
        return new MessageDaoModule(settings) {
            @Override
            public Class<? extends MessageCacheDao> messageCacheDaoImpl() {
                return MessageCacheDaoImpl.class;
            }

            @Override
            public Class<? extends MessageDao> messageDaoImpl() {
                return MessageDaoImpl.class;
            }

            @Override
            public Class<? extends SessionDao> sessionDaoImpl() {
                return SessionDaoImpl.class;
            }
        };
    }

    @Override
    public GlobalSupportDaoModule globalSupportDaoModule() {
        // Only the traffic log DAO belongs to global support.
        return new GlobalSupportDaoModule(settings) {
            @Override
            public Class<? extends TrafficLogDao> trafficLogDaoImpl() {
                return TrafficLogDaoImpl.class;
            }
        };
    }

    @Override
    public GdMailDaoModule gdMailDaoModule() {
        // Unlike the other five, GdMailDaoModule takes no Settings, so the settings field is not
        // passed here.
        return new GdMailDaoModule() {
            @Override
            public Class<? extends MailAccountDao> mailAccountImpl() {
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
