/*
 * Builds one database session that owns a DAO for each of the 19 table entity classes and hands
 * them out through getters. The constructor takes the shared per-DAO configurations, clones each
 * one, and gives each clone an identity scope of the requested type. It then builds each DAO on
 * its clone with this session as owner, and registers the DAO under its entity class so that the
 * generic greenDAO session methods can route entities to it. clear() empties the identity scope of
 * every clone. The fields are final, so the set of DAOs is fixed for the life of the session.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configurations passed to the constructor; each copy holds the
     * identity scope its DAO uses, which is why clear() works through these fields and not through
     * the DAOs.
     */
    private final DaoConfig favoriteOrmDaoConfig;
    private final DaoConfig fileRecvOrmDaoConfig;
    private final DaoConfig groupOrmDaoConfig;
    private final DaoConfig idMappingOrmDaoConfig;
    private final DaoConfig invitationOrmDaoConfig;
    private final DaoConfig mailAccountOrmDaoConfig;
    private final DaoConfig mailBoxOrmDaoConfig;
    private final DaoConfig mailDetailsOrmDaoConfig;
    private final DaoConfig mailOrmDaoConfig;
    private final DaoConfig messageCacheOrmDaoConfig;
    private final DaoConfig messageOrmDaoConfig;
    private final DaoConfig organOrmDaoConfig;
    private final DaoConfig organUserOrmDaoConfig;
    private final DaoConfig sessionOrmDaoConfig;
    private final DaoConfig settingsOrmDaoConfig;
    private final DaoConfig trafficLogOrmDaoConfig;
    private final DaoConfig userDeptUnitOrmDaoConfig;
    private final DaoConfig userOrmDaoConfig;
    private final DaoConfig userRelationOrmDaoConfig;

    /**
     * One DAO per table, each built on the config field with the same prefix and owned by this
     * session; the getters return these same instances.
     */
    private final FavoriteOrmDao favoriteOrmDao;
    private final FileRecvOrmDao fileRecvOrmDao;
    private final GroupOrmDao groupOrmDao;
    private final IdMappingOrmDao idMappingOrmDao;
    private final InvitationOrmDao invitationOrmDao;
    private final MailAccountOrmDao mailAccountOrmDao;
    private final MailBoxOrmDao mailBoxOrmDao;
    private final MailDetailsOrmDao mailDetailsOrmDao;
    private final MailOrmDao mailOrmDao;
    private final MessageCacheOrmDao messageCacheOrmDao;
    private final MessageOrmDao messageOrmDao;
    private final OrganOrmDao organOrmDao;
    private final OrganUserOrmDao organUserOrmDao;
    private final SessionOrmDao sessionOrmDao;
    private final SettingsOrmDao settingsOrmDao;
    private final TrafficLogOrmDao trafficLogOrmDao;
    private final UserDeptUnitOrmDao userDeptUnitOrmDao;
    private final UserOrmDao userOrmDao;
    private final UserRelationOrmDao userRelationOrmDao;

    /**
     * db is the database all the DAOs work on, and type picks the identity-scope kind given to
     * every config. daoConfigMap must hold an entry for each of the 19 DAO classes used below: a
     * missing key makes get() return null, and the clone() call then throws NullPointerException
     * before the session is built.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires this call first; the base class keeps db for its own session-level
        // operations, such as running work in a transaction.
        super(db);

        // Cloning gives this session its own DaoConfig, so initIdentityScope sets the scope on the
        // copy and leaves the shared map entry untouched; two sessions built from one map
        // therefore cache entities separately.
        favoriteOrmDaoConfig = daoConfigMap.get(FavoriteOrmDao.class).clone();
        favoriteOrmDaoConfig.initIdentityScope(type);

        fileRecvOrmDaoConfig = daoConfigMap.get(FileRecvOrmDao.class).clone();
        fileRecvOrmDaoConfig.initIdentityScope(type);

        groupOrmDaoConfig = daoConfigMap.get(GroupOrmDao.class).clone();
        groupOrmDaoConfig.initIdentityScope(type);

        idMappingOrmDaoConfig = daoConfigMap.get(IdMappingOrmDao.class).clone();
        idMappingOrmDaoConfig.initIdentityScope(type);

        invitationOrmDaoConfig = daoConfigMap.get(InvitationOrmDao.class).clone();
        invitationOrmDaoConfig.initIdentityScope(type);

        mailAccountOrmDaoConfig = daoConfigMap.get(MailAccountOrmDao.class).clone();
        mailAccountOrmDaoConfig.initIdentityScope(type);

        mailBoxOrmDaoConfig = daoConfigMap.get(MailBoxOrmDao.class).clone();
        mailBoxOrmDaoConfig.initIdentityScope(type);

        mailDetailsOrmDaoConfig = daoConfigMap.get(MailDetailsOrmDao.class).clone();
        mailDetailsOrmDaoConfig.initIdentityScope(type);

        mailOrmDaoConfig = daoConfigMap.get(MailOrmDao.class).clone();
        mailOrmDaoConfig.initIdentityScope(type);

        messageCacheOrmDaoConfig = daoConfigMap.get(MessageCacheOrmDao.class).clone();
        messageCacheOrmDaoConfig.initIdentityScope(type);

        messageOrmDaoConfig = daoConfigMap.get(MessageOrmDao.class).clone();
        messageOrmDaoConfig.initIdentityScope(type);

        organOrmDaoConfig = daoConfigMap.get(OrganOrmDao.class).clone();
        organOrmDaoConfig.initIdentityScope(type);

        organUserOrmDaoConfig = daoConfigMap.get(OrganUserOrmDao.class).clone();
        organUserOrmDaoConfig.initIdentityScope(type);

        sessionOrmDaoConfig = daoConfigMap.get(SessionOrmDao.class).clone();
        sessionOrmDaoConfig.initIdentityScope(type);

        settingsOrmDaoConfig = daoConfigMap.get(SettingsOrmDao.class).clone();
        settingsOrmDaoConfig.initIdentityScope(type);

        trafficLogOrmDaoConfig = daoConfigMap.get(TrafficLogOrmDao.class).clone();
        trafficLogOrmDaoConfig.initIdentityScope(type);

        userDeptUnitOrmDaoConfig = daoConfigMap.get(UserDeptUnitOrmDao.class).clone();
        userDeptUnitOrmDaoConfig.initIdentityScope(type);

        userOrmDaoConfig = daoConfigMap.get(UserOrmDao.class).clone();
        userOrmDaoConfig.initIdentityScope(type);

        userRelationOrmDaoConfig = daoConfigMap.get(UserRelationOrmDao.class).clone();
        userRelationOrmDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // takes its settings from the config it is given here.
        favoriteOrmDao = new FavoriteOrmDao(favoriteOrmDaoConfig, this);
        fileRecvOrmDao = new FileRecvOrmDao(fileRecvOrmDaoConfig, this);
        groupOrmDao = new GroupOrmDao(groupOrmDaoConfig, this);
        idMappingOrmDao = new IdMappingOrmDao(idMappingOrmDaoConfig, this);
        invitationOrmDao = new InvitationOrmDao(invitationOrmDaoConfig, this);
        mailAccountOrmDao = new MailAccountOrmDao(mailAccountOrmDaoConfig, this);
        mailBoxOrmDao = new MailBoxOrmDao(mailBoxOrmDaoConfig, this);
        mailDetailsOrmDao = new MailDetailsOrmDao(mailDetailsOrmDaoConfig, this);
        mailOrmDao = new MailOrmDao(mailOrmDaoConfig, this);
        messageCacheOrmDao = new MessageCacheOrmDao(messageCacheOrmDaoConfig, this);
        messageOrmDao = new MessageOrmDao(messageOrmDaoConfig, this);
        organOrmDao = new OrganOrmDao(organOrmDaoConfig, this);
        organUserOrmDao = new OrganUserOrmDao(organUserOrmDaoConfig, this);
        sessionOrmDao = new SessionOrmDao(sessionOrmDaoConfig, this);
        settingsOrmDao = new SettingsOrmDao(settingsOrmDaoConfig, this);
        trafficLogOrmDao = new TrafficLogOrmDao(trafficLogOrmDaoConfig, this);
        userDeptUnitOrmDao = new UserDeptUnitOrmDao(userDeptUnitOrmDaoConfig, this);
        userOrmDao = new UserOrmDao(userOrmDaoConfig, this);
        userRelationOrmDao = new UserRelationOrmDao(userRelationOrmDaoConfig, this);

        // Maps each entity class to its DAO inside AbstractDaoSession, so generic calls such as
        // insert(entity) or load(FavoriteOrm.class, key) find the right DAO by the entity's class;
        // an entity class not registered here would not be found by those calls.
        registerDao(FavoriteOrm.class, favoriteOrmDao);
        registerDao(FileRecvOrm.class, fileRecvOrmDao);
        registerDao(GroupOrm.class, groupOrmDao);
        registerDao(IdMappingOrm.class, idMappingOrmDao);
        registerDao(InvitationOrm.class, invitationOrmDao);
        registerDao(MailAccountOrm.class, mailAccountOrmDao);
        registerDao(MailBoxOrm.class, mailBoxOrmDao);
        registerDao(MailDetailsOrm.class, mailDetailsOrmDao);
        registerDao(MailOrm.class, mailOrmDao);
        registerDao(MessageCacheOrm.class, messageCacheOrmDao);
        registerDao(MessageOrm.class, messageOrmDao);
        registerDao(OrganOrm.class, organOrmDao);
        registerDao(OrganUserOrm.class, organUserOrmDao);
        registerDao(SessionOrm.class, sessionOrmDao);
        registerDao(SettingsOrm.class, settingsOrmDao);
        registerDao(TrafficLogOrm.class, trafficLogOrmDao);
        registerDao(UserDeptUnitOrm.class, userDeptUnitOrmDao);
        registerDao(UserOrm.class, userOrmDao);
        registerDao(UserRelationOrm.class, userRelationOrmDao);
    }
    
    /**
     * Empties the identity scope of all 19 configs, so entities cached by earlier loads are
     * dropped and later reads build new objects from the database; rows in the database are not
     * changed.
     */
    public void clear() {
        favoriteOrmDaoConfig.clearIdentityScope();
        fileRecvOrmDaoConfig.clearIdentityScope();
        groupOrmDaoConfig.clearIdentityScope();
        idMappingOrmDaoConfig.clearIdentityScope();
        invitationOrmDaoConfig.clearIdentityScope();
        mailAccountOrmDaoConfig.clearIdentityScope();
        mailBoxOrmDaoConfig.clearIdentityScope();
        mailDetailsOrmDaoConfig.clearIdentityScope();
        mailOrmDaoConfig.clearIdentityScope();
        messageCacheOrmDaoConfig.clearIdentityScope();
        messageOrmDaoConfig.clearIdentityScope();
        organOrmDaoConfig.clearIdentityScope();
        organUserOrmDaoConfig.clearIdentityScope();
        sessionOrmDaoConfig.clearIdentityScope();
        settingsOrmDaoConfig.clearIdentityScope();
        trafficLogOrmDaoConfig.clearIdentityScope();
        userDeptUnitOrmDaoConfig.clearIdentityScope();
        userOrmDaoConfig.clearIdentityScope();
        userRelationOrmDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the final instance created in the constructor, so repeated calls on one session give
     * the same DAO object.
     */
    public FavoriteOrmDao getFavoriteOrmDao() {
        return favoriteOrmDao;
    }

    public FileRecvOrmDao getFileRecvOrmDao() {
        return fileRecvOrmDao;
    }

    public GroupOrmDao getGroupOrmDao() {
        return groupOrmDao;
    }

    public IdMappingOrmDao getIdMappingOrmDao() {
        return idMappingOrmDao;
    }

    public InvitationOrmDao getInvitationOrmDao() {
        return invitationOrmDao;
    }

    public MailAccountOrmDao getMailAccountOrmDao() {
        return mailAccountOrmDao;
    }

    public MailBoxOrmDao getMailBoxOrmDao() {
        return mailBoxOrmDao;
    }

    public MailDetailsOrmDao getMailDetailsOrmDao() {
        return mailDetailsOrmDao;
    }

    public MailOrmDao getMailOrmDao() {
        return mailOrmDao;
    }

    public MessageCacheOrmDao getMessageCacheOrmDao() {
        return messageCacheOrmDao;
    }

    public MessageOrmDao getMessageOrmDao() {
        return messageOrmDao;
    }

    public OrganOrmDao getOrganOrmDao() {
        return organOrmDao;
    }

    public OrganUserOrmDao getOrganUserOrmDao() {
        return organUserOrmDao;
    }

    public SessionOrmDao getSessionOrmDao() {
        return sessionOrmDao;
    }

    public SettingsOrmDao getSettingsOrmDao() {
        return settingsOrmDao;
    }

    public TrafficLogOrmDao getTrafficLogOrmDao() {
        return trafficLogOrmDao;
    }

    public UserDeptUnitOrmDao getUserDeptUnitOrmDao() {
        return userDeptUnitOrmDao;
    }

    public UserOrmDao getUserOrmDao() {
        return userOrmDao;
    }

    public UserRelationOrmDao getUserRelationOrmDao() {
        return userRelationOrmDao;
    }

}
