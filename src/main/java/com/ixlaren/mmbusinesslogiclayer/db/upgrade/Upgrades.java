/*
 * Holds one upgrade handler for each step from schema version 1 to 16, each annotated with a
 * DbUpgrade range of exactly one version. Every handler extends BaseUpgradeHandler, so handle runs
 * doUpgrade and then records newVersion. Steps either create greenDAO tables, run
 * MigrationHelper.migrate on a DAO's table, or rewrite rows in ORGAN, SETTINGS or MESSAGE-derived
 * data. Some steps catch and log their own failures, which lets the version advance anyway. Others
 * let exceptions escape, which leaves the version unchanged for that step.
 */
package com.ixlaren.mmbusinesslogiclayer.db.upgrade;

import android.database.Cursor;
import android.database.SQLException;
import android.support.annotation.Nullable;

import com.ixlaren.annotations.DbUpgrade;
import com.ixlaren.memobile.utils.io.IOUtil;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MsgType;
import com.ixlaren.mmbusinesslogiclayer.db.MDatabase;
import com.ixlaren.mmbusinesslogiclayer.db.dao.NameIdCache;
import com.ixlaren.mmbusinesslogiclayer.db.table.FavoriteOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.FileRecvOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.IdMappingOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.MailAccountOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.MailBoxOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.MailDetailsOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.MailOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.MessageOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.OrganOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.OrganUserOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.TrafficLogOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.UserDeptUnitOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.UserOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.UserRelationOrmDao;
import com.ixlaren.settings.service.SettingType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class Upgrades {


    /**
     * 增加索引<p/>
     */
    @DbUpgrade(fromVersion = 15, toVersion = 16)
    public static class V16Upgrade extends BaseUpgradeHandler {
        /**
         * Indexes are created in a fixed order. A failure that escapes createIndex stops the
         * remaining indexes for this run.
         */
        @Override
        public void doUpgrade(MDatabase db, int oldVersion, int newVersion) throws Exception {
            createIndex(db, "CREATE UNIQUE INDEX IF NOT EXISTS IDX_ORGAN_ORGAN_ID_OWNER_ID ON \"ORGAN\" (\"ORGAN_ID\" ASC,\"OWNER_ID\" ASC);",
                    OrganOrmDao.class);
            createIndex(db, "CREATE UNIQUE INDEX IF NOT EXISTS IDX_ORGAN_USER_USER_ID_ORGAN_ID_OWNER_ID ON \"ORGAN_USER\" (\"USER_ID\" ASC,\"ORGAN_ID\" ASC,\"OWNER_ID\" ASC);",
                    OrganUserOrmDao.class);
            createIndex(db, "CREATE UNIQUE INDEX IF NOT EXISTS IDX_USER_DEPT_UNIT_USER_ID_CORP_ID ON \"USER_DEPT_UNIT\" (\"USER_ID\" ASC,\"CORP_ID\" ASC);",
                    UserDeptUnitOrmDao.class);
        }

        /**
         * Tries the raw CREATE UNIQUE INDEX first. On a SQLException, such as existing rows that
         * already repeat the indexed columns, it falls back to migrating the DAO's table.
         */
        private void createIndex(MDatabase db, String sql, Class<? extends AbstractDao<?, ?>> daoClass) throws Exception {
            try {
                db.execSQL(sql);
            } catch (SQLException ex) {
                VLogger.e(ex, "V16Upgrade createIndex execute sql failed,just execute MigrationHelper.migrate .sql=" + sql);
                try {
                    // If this migration also fails, the exception is rethrown, so handle never
                    // sets version 16 and the step is not marked done.
                    MigrationHelper.migrate(db, daoClass);
                } catch (Exception e) {
                    VLogger.e(ex, "V16Upgrade migrate failed.daoClass=" + daoClass.getName());
                    //直接抛出异常
                    throw e;
                }
            }
        }
    }


    /**
     * 修复数据库中最近接到的消息id<p/>
     */
    @DbUpgrade(fromVersion = 14, toVersion = 15)
    public static class V15Upgrade extends BaseUpgradeHandler {
        /**
         * Reads every non-null CHAT_ID from SESSION. Any failure is logged, and the ids collected
         * up to that point are returned; an empty list is returned if the query itself fails.
         */
        private List<String> getAllSessionIds(MDatabase db) {
            List<String> sessionIds = new ArrayList<>();
            Cursor cr = null;
            try {
                cr = db.rawQuery("SELECT CHAT_ID FROM SESSION", null);
                while (cr.moveToNext()) {
                    String sessionId = cr.getString(cr.getColumnIndex("CHAT_ID"));
                    if (sessionId != null) {
                        sessionIds.add(sessionId);
                    }
                }
            } catch (Exception ex) {
                VLogger.e(ex, "V15 getAllSessionIds exception!");
            } finally {
                IOUtil.closeQuietly(cr);
            }
            return sessionIds;
        }

        /**
         * Returns null when sessionId is null, when no row matches, or when the query fails.
         * Callers count each of those cases as a failed update.
         */
        @Nullable
        private String getLatestSyncIdOfMessageTable(MDatabase db, String sessionId) {
            String result = null;
            if (sessionId != null) {
                Cursor cr = null;
                try {
                    int[] tipTypes = {MsgType.LOCAL_TIPS.getCode(), MsgType.INVALIDATE.getCode(),
                            MsgType.TEMP_TIPS.getCode()};
                    String transportCode = Message.TransportStatus.SUCCESS.code();
                    // Picks the newest message by TIME that was sent successfully and is not one
                    // of the four excluded types. It returns that message's server id.
                    String sql = "SELECT MSG_SER_ID FROM MESSAGE WHERE CHAT_ID=? AND TRANSPORT_STATUS=? " +
                            "AND MSG_TYPE NOT IN(?,?,?,?) ORDER BY TIME DESC LIMIT 1";
                    // The six arguments bind in order: chat id, transport status, then the four
                    // excluded type codes for the NOT IN list.
                    cr = db.rawQuery(sql, new String[]{sessionId, transportCode,
                            String.valueOf(MsgType.LOCAL_TIPS.getCode()), String.valueOf(MsgType.INVALIDATE.getCode()),
                            String.valueOf(MsgType.TEMP_TIPS.getCode()), String.valueOf(MsgType.TIPS.getCode())});
                    if (cr.moveToNext()) {
                        result = cr.getString(cr.getColumnIndex("MSG_SER_ID"));
                    }
                } catch (Exception ex) {
                    VLogger.e(ex, "LatestSyncIDQueried failed!");
                } finally {
                    IOUtil.closeQuietly(cr);
                }
            }
            return result;
        }

        /**
         * Writes the latest sync id into SETTINGS under the session's SessionLSI key, with
         * CREATE_TIME fixed at 0. INSERT OR REPLACE replaces any existing row it conflicts with.
         * It returns false without writing when either argument is null, and false when the write
         * throws.
         */
        private boolean updateLatestSyncId(MDatabase db, String sessionId, String latestMsgId) {
            boolean success = true;
            if (sessionId == null || latestMsgId == null) {
                success = false;
            } else {
                String key = SettingType.SessionLSI.key(sessionId);
                String sql = "INSERT OR REPLACE INTO SETTINGS (KEY,VALUE,CREATE_TIME) VALUES (?,?,0)";
                try {
                    db.execSQL(sql, new String[]{key, latestMsgId});
                } catch (Exception ex) {
                    VLogger.e(ex, "updateLatestSyncId exception!");
                    success = false;
                }
            }
            return success;
        }

        @Override
        public void doUpgrade(MDatabase db, int oldVersion, int newVersion) throws Exception {
            List<String> allSessionIds = getAllSessionIds(db);
            int failedNum = 0;
            for (String sessionId : allSessionIds) {
                String latestMsgId = getLatestSyncIdOfMessageTable(db, sessionId);
                boolean updated = updateLatestSyncId(db, sessionId, latestMsgId);
                if (!updated) failedNum += 1;
            }
            VLogger.d("V15升级完成，总共更新LatestSession数量：" + allSessionIds.size() +
                    " , 失败数量：" + failedNum);
        }
    }

    /**
     * 清空组织架构的MD5<p/>
     */
    @DbUpgrade(fromVersion = 13, toVersion = 14)
    public static class V14Upgrade extends BaseUpgradeHandler {
        @Override
        public void doUpgrade(MDatabase db, int oldVersion, int newVersion) throws Exception {
            try {
                String sql = "UPDATE ORGAN SET MD5=''";
                db.execSQL(sql);
            } catch (Throwable e) {
                VLogger.e(e, "V14Upgrade#doUpgrade:update organ md5='' failed!!!");
            }
        }
    }

    /**
     * 添加邮件的四张表<p/>
     */
    @DbUpgrade(fromVersion = 12, toVersion = 13)
    public static class V13Upgrade extends BaseUpgradeHandler {
        @Override
        public void doUpgrade(MDatabase db, int oldVersion, int newVersion) throws Exception {
            MailAccountOrmDao.createTable(db, true);
            MailBoxOrmDao.createTable(db, true);
            MailOrmDao.createTable(db, true);
            MailDetailsOrmDao.createTable(db, true);
        }
    }

    /**
     * 清空组织架构的MD5<p/>
     */
    @DbUpgrade(fromVersion = 11, toVersion = 12)
    public static class V12Upgrade extends BaseUpgradeHandler {
        @Override
        public void doUpgrade(MDatabase db, int oldVersion, int newVersion) throws Exception {
            try {
                String sql = "UPDATE ORGAN SET MD5=''";
                db.execSQL(sql);
            } catch (Throwable e) {
                VLogger.e(e, "V12Upgrade#doUpgrade:update organ md5='' failed!!!");
            }
        }
    }

    /**
     * 删除群聊排除列表的数据<p/>
     */
    @DbUpgrade(fromVersion = 10, toVersion = 11)
    public static class V11Upgrade extends BaseUpgradeHandler {
        @Override
        public void doUpgrade(MDatabase db, int oldVersion, int newVersion) throws Exception {
            String dbKey = SettingType.Data.key("chatExcludes");
            try {
                String sql = "DELETE FROM SETTINGS WHERE KEY='" + dbKey + "'";
                db.execSQL(sql);
            } catch (Throwable e) {
                VLogger.e(e, "V11Upgrade#doUpgrade: delete group exclude failed!!!");
            }
        }
    }

    /**
     * 清空组织架构的MD5<p/>
     */
    @DbUpgrade(fromVersion = 9, toVersion = 10)
    public static class V10Upgrade extends BaseUpgradeHandler {
        @Override
        public void doUpgrade(MDatabase db, int oldVersion, int newVersion) throws Exception {
            try {
                String sql = "UPDATE ORGAN SET MD5=''";
                db.execSQL(sql);
            } catch (Throwable e) {
                VLogger.e(e, "V10Upgrade#doUpgrade:update organ md5='' failed!!!");
            }
        }
    }

    /**
     * 新增一个收藏表，删除原来的收藏表<p/>
     */
    @DbUpgrade(fromVersion = 8, toVersion = 9)
    public static class V9Upgrade extends BaseUpgradeHandler {
        @Override
        public void doUpgrade(MDatabase db, int oldVersion, int newVersion) throws Exception {
            FavoriteOrmDao.createTable(db, true);
            try {
                String sql = "DROP TABLE IF EXISTS \"FAVORITE_ADDRESS_BOOK_ORM\"";
                db.execSQL(sql);
            } catch (Throwable e) {
                VLogger.e(e, "V9Upgrade#doUpgrade: drop old favorite table failed!!!");
            }
        }
    }

    @DbUpgrade(fromVersion = 7, toVersion = 8)
    public static class V8Upgrade extends BaseUpgradeHandler {
        @Override
        public void doUpgrade(MDatabase db, int oldVersion, int newVersion) throws Exception {
            VLogger.d(" db version update 7-8 do nothing!!!");
        }
    }

    /**
     * 添加用户部门单位表<p/>
     */
    @DbUpgrade(fromVersion = 6, toVersion = 7)
    public static class V7Upgrade extends BaseUpgradeHandler {
        @Override
        public void doUpgrade(MDatabase db, int oldVersion, int newVersion) throws Exception {
            UserDeptUnitOrmDao.createTable(db, true);
        }
    }

    /**
     * 迁移好友关系表，并删除好友列表的MD5<p/>
     */
    @DbUpgrade(fromVersion = 5, toVersion = 6)
    public static class V6Upgrade extends BaseUpgradeHandler {
        @Override
        public void doUpgrade(MDatabase db, int oldVersion, int newVersion) throws Exception {
            MigrationHelper.migrate(db, UserRelationOrmDao.class);
            try {
                String key = SettingType.MD5.key("listFriend");
                String sql = "DELETE FROM SETTINGS WHERE KEY='" + key + "'";
                db.execSQL(sql);
            } catch (Exception e) {
                VLogger.e(e, "V6Upgrade#doUpgrade: drop old list friend md5 failed!!!");
            }
        }
    }

    /**
     * 添加流量日志表<p/>
     */
    @DbUpgrade(fromVersion = 4, toVersion = 5)
    public static class V5Upgrade extends BaseUpgradeHandler {
        @Override
        public void doUpgrade(MDatabase db, int oldVersion, int newVersion) throws Exception {
            TrafficLogOrmDao.createTable(db, true);
        }
    }

    /**
     * 添加文件接收表和ID映射表，删除旧的资源表<p/>
     */
    @DbUpgrade(fromVersion = 3, toVersion = 4)
    public static class V4Upgrade extends BaseUpgradeHandler {
        @Override
        public void doUpgrade(MDatabase db, int oldVersion, int newVersion) throws Exception {
            FileRecvOrmDao.createTable(db, true);
            IdMappingOrmDao.createTable(db, true);
            try {
                String sql = "DROP TABLE IF EXISTS \"RESOURCE\"";
                db.execSQL(sql);
            } catch (Exception e) {
                VLogger.e(e, "V4Upgrade#doUpgrade: drop old table resource failed!!!");
            }
        }
    }

    /**
     * 缓存消息中的名称与id，再迁移消息表<p/>
     */
    @DbUpgrade(fromVersion = 2, toVersion = 3)
    public static class V3Upgrade extends BaseUpgradeHandler {

        @Override
        public void doUpgrade(MDatabase db, int oldVersion, int newVersion) throws Exception {
            createMessageNameId(db);
            MigrationHelper.migrate(db, MessageOrmDao.class);
        }

        /**
         * Walks every MESSAGE row and passes its type, source, target and group names and ids to
         * NameIdCache. There is no catch block here, so only the cursor close in finally is
         * guaranteed.
         */
        private void createMessageNameId(MDatabase database) {
            String sql = "SELECT * FROM MESSAGE";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor == null) return;
            try {
                while (cursor.moveToNext()) {
                    Message message = cursor2NameId(cursor);

                    NameIdCache.cacheMessageNameId(message, database, true);
                }
            } finally {
                cursor.close();
            }
        }

        /**
         * Builds a Message holding only the seven name, id and type fields. Android's
         * getColumnIndex returns -1 for a missing column, and getString then throws.
         */
        private Message cursor2NameId(Cursor cursor) {
            String type = cursor.getString(cursor.getColumnIndex("TYPE"));
            String sourceId = cursor.getString(cursor.getColumnIndex("SOURCE_ID"));
            String sourceName = cursor.getString(cursor.getColumnIndex("SOURCE_NAME"));
            String targetId = cursor.getString(cursor.getColumnIndex("TARGET_ID"));
            String targetName = cursor.getString(cursor.getColumnIndex("TARGET_NAME"));
            String groupId = cursor.getString(cursor.getColumnIndex("GROUP_ID"));
            String groupName = cursor.getString(cursor.getColumnIndex("GROUP_NAME"));

            Message message = new Message();
            message.setType(type);
            message.setTargetId(targetId);
            message.setTargetName(targetName);
            message.setSourceId(sourceId);
            message.setSourceName(sourceName);
            message.setGroupId(groupId);
            message.setGroupName(groupName);

            return message;
        }
    }

    /**
     * 迁移USER表<p/>
     */
    @DbUpgrade(fromVersion = 1, toVersion = 2)
    public static class V2Upgrade extends BaseUpgradeHandler {
        @Override
        public void doUpgrade(MDatabase db, int oldVersion, int newVersion) throws Exception {
            MigrationHelper.migrate(db, UserOrmDao.class);
        }

    }
}
