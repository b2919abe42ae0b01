/*
 * Keeps a process-wide, size-bounded map from user or group id to display name, backed by the USER
 * and GROUP tables. Reads check memory first and fall back to the database. The fallback goes
 * through the UserService and GroupService instances from MMClient, or through raw SQL on the
 * given MDatabase when the caller sets useSql. cacheMessageNameId writes a changed name to the
 * table before memory, the dao layer pushes or removes entries directly, and tearDown clears
 * everything.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao;

import android.database.Cursor;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.LruCache;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.memobile.utils.io.IOUtil;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.db.MDatabase;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.utils.MsgUtils;

/**
 * 提供多个user、group对象的id、name关系
 */
public class NameIdCache {
    /**
     * Holds at most 500 entries, each counting as one, and evicts the least recently used first.
     * User and group ids share this single key space.
     */
    private static final LruCache<String, String> NAME_ID_CACHE = new LruCache<>(500);

    @Nullable
    public static String getName(String id, boolean isUser) {
        // Uses the ORM services; with no database handle the SQL path is never taken.
        return getName(id, null, false, isUser);
    }

    /**
     * An empty id gives null. On a miss the name is loaded from the database and cached only if it
     * is non-empty. Missing names are therefore looked up again on every call. Not synchronized: a
     * lookup waits for the database, which a message being saved holds while it takes the class lock.
     */
    public static String getName(String id, MDatabase db, boolean useSql, boolean isUser) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // An entry holding an empty name counts as a miss and is loaded again.
        String name = NAME_ID_CACHE.get(id);
        if (TextUtils.isEmpty(name)) {
            // 尝试从数据库中读取
            name = getLocalNameById(id, db, useSql, isUser);
            if (TextUtils.isEmpty(name)) {
                // 数据为空，不需要缓存
                return null;
            }
            NAME_ID_CACHE.put(id, name);
        }
        return name;
    }

    /**
     * Only the id is checked; the name is stored as given.
     */
    public static synchronized void memoryCacheName(String id, String name) {
        if (!TextUtils.isEmpty(id)) {
            NAME_ID_CACHE.put(id, name);
        }
    }

    /**
     * Called when a row is deleted; an empty id is ignored.
     */
    public static synchronized void removeCache(String id) {
        if (!TextUtils.isEmpty(id)) {
            NAME_ID_CACHE.remove(id);
        }
    }

    /**
     * Drops every entry, so later lookups go back to the database.
     */
    public static synchronized void tearDown() {
        NAME_ID_CACHE.evictAll();
    }


    private static void createCacheIfNecessary(String id, String name, boolean isUser, MDatabase db, boolean useSql) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            return;
        }
        // getName may fill the cache from the database as a side effect. The write is also skipped
        // when the same non-empty name is already known.
        String oldCache = getName(id, db, useSql, isUser);
        if (!TextUtils.isEmpty(oldCache) && TextUtils.equals(oldCache, name)) {
            return;
        }
        boolean result = false;
        // The same useSql flag chooses both the read inside getName and this write, so both go
        // through one path.
        if (useSql) {
            result = saveOrUpdateNameIdBySql(db, id, name, isUser);
        } else {
            result = saveOrUpdateNameIdByOrm(id, name, isUser);
        }
        // 同步到内存
        if (result) {
            memoryCacheName(id, name);
        }
    }

    /**
     * Takes the ORM path, with no database handle.
     */
    public static synchronized void cacheMessageNameId(Message message) {
        cacheMessageNameId(message, null, false);
    }

    /**
     * 缓存消息中的id、name
     */
    public static synchronized void cacheMessageNameId(Message message, MDatabase db, boolean useSql) {
        if (message == null) {
            return;
        }
        ChatType chatType = ChatType.create(message.getType());
        String sourceId = message.getSourceId();
        String sourceName = message.getSourceName();
        String groupId = null;
        String groupName = null;
        // Group messages cache the sender as a user and also the group itself, and single chats
        // cache the other party. Any other type caches only the source, since groupId stays null.
        if (chatType == ChatType.GROUP) {
            groupId = message.getGroupId();
            groupName = message.getGroupName();
        } else if (chatType == ChatType.USER) {
            // 单聊，自己发送的消息缓存对方的id、name
            boolean isSend = MsgUtils.isSend(sourceId);
            if (isSend) {
                sourceId = message.getTargetId();
                sourceName = message.getTargetName();
            }
        }
        createCacheIfNecessary(sourceId, sourceName, true, db, useSql);
        // With a null groupId this call returns at once.
        createCacheIfNecessary(groupId, groupName, false, db, useSql);
    }

    /**
     * 根据id获取对应的昵称
     */
    private static String getLocalNameById(String id, MDatabase db, boolean useDbRawSql, boolean isUser) {
        String name = null;
        // The flag picks raw SQL on db or the ORM services; the SQL path needs a non-null db.
        if (useDbRawSql) {
            name = getNameBySql(db, id, isUser);
        } else {
            name = getNameByOrm(id, isUser);
        }
        return name;
    }

    //----------------------------db----------------------------------------

    private static String getNameByOrm(String id, boolean isUser) {
        if (isUser) {
            UserService userService = MMClient.get().getJimInstance(UserService.class);
            // A missing record gives null, which getName treats as nothing to cache.
            User ormModel = userService.get(id);
            if (ormModel != null) {
                return ormModel.getName();
            }
        } else {
            GroupService userService = MMClient.get().getJimInstance(GroupService.class);
            Group ormModel = userService.get(id);
            if (ormModel != null) {
                return ormModel.getName();
            }
        }
        return null;
    }

    private static boolean saveOrUpdateNameIdByOrm(String id, String name, boolean isUser) {
        boolean result = false;
        VLogger.d("saveOrUpdateNameId#start::id=" + id + ",name=" + name);
        try {
            if (isUser) {
                UserService userService = MMClient.get().getJimInstance(UserService.class);
                result = userService.saveOrUpdateName(id, name);
            } else {
                GroupService groupService = MMClient.get().getJimInstance(GroupService.class);
                result = groupService.saveOrUpdateName(id, name);
            }
        } catch (Exception e) {
            // Exceptions are logged and turned into false, so the caller leaves memory unchanged.
            VLogger.e(e, "saveOrUpdateNameIdByOrm exception....");
        }
        return result;
    }

    //----------------------------sql------------------------------------------

    private static String getNameBySql(MDatabase db, String id, boolean isUser) {
        // Without a handle the lookup reports no name, the same as a missing row.
        if (db == null) {
            return null;
        }
        // GROUP is an SQL keyword, so both table names are quoted.
        final String sql_user_query_name = "SELECT NAME FROM 'USER' WHERE USER_ID=?";
        final String sql_group_query_name = "SELECT NAME FROM 'GROUP' WHERE GROUP_ID=?";
        String[] searchArgs = {id};
        Cursor cur = null;
        String tmpName = null;
        try {
            if (isUser) {
                cur = db.rawQuery(sql_user_query_name, searchArgs);
            } else {
                cur = db.rawQuery(sql_group_query_name, searchArgs);
            }
            // 存在
            if (cur != null && cur.moveToNext()) {
                // Only the first matching row's NAME is read.
                tmpName = cur.getString(0);
            }
        } catch (Throwable ex) {
            // A query error is logged and treated like a missing row.
            VLogger.e("getNameBySql", ex);
        } finally {
            IOUtil.closeQuietly(cur);
        }
        return tmpName;
    }

    private static boolean saveOrUpdateNameIdBySql(MDatabase db, String id, String name, boolean isUser) {
        boolean result = false;
        if (db != null) {
            try {
                final String sql_user_insert_id_name = "INSERT INTO 'USER' (USER_ID,NAME,SEX) VALUES (?,?,?)";
                final String sql_user_update_id_name = "UPDATE 'USER' SET NAME=? WHERE USER_ID=?";
                final String sql_group_insert_id_name = "INSERT INTO 'GROUP' (GROUP_ID,NAME,CREATE_TIME,COUNT,SYSTEM) VALUES (?,?,?,?,?)";
                final String sql_group_update_id_name = "UPDATE 'GROUP' SET NAME=? WHERE GROUP_ID=?";
                String sql;
                String[] args;
                // 判断是否已经有记录，如果有更新
                boolean needUpdate = !TextUtils.isEmpty(getNameBySql(db, id, isUser));
                if (isUser) {
                    sql = needUpdate ? sql_user_update_id_name : sql_user_insert_id_name;
                    // The argument order follows each statement: update binds the name then the
                    // id, and insert binds the id, the name, then the defaults.
                    args = needUpdate ? new String[]{name, id} : new String[]{id, name, "0"};
                } else {
                    sql = needUpdate ? sql_group_update_id_name : sql_group_insert_id_name;
                    args = needUpdate ? new String[]{name, id} : new String[]{id, name, "0", "0", "0"};
                }
                db.execSQL(sql, args);
                // Success is reported only once execSQL returns without throwing.
                result = true;
            } catch (Exception e) {
                VLogger.e(e, "saveNameIdBySql exception....");
            }
        }
        return result;
    }
}
