/*
 * Moves one user's data from the v1 on-disk layout into the current services: a per-user directory
 * under the app root, named by the MD5 of a user id, holding serialized archives, an SQLite
 * database and attachment folders. supportMigration must run first, because it finds that
 * directory and stores the result in the migration field that migration() reads. migration() then
 * copies server settings from shared preferences and walks the recent-message archive chat by
 * chat. For each chat it rebuilds messages, copies attachments and recreates the session and
 * group, reporting onStart, onProgress and onComplete to the listener. It finishes by cleaning the
 * user root, tearing down the database and moving the v1 directory out of the way.
 */
package com.ixlaren.mmbusinesslogiclayer.datamigration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.annotations.DataMigration;
import com.ixlaren.chat.message.bean.RecentMessage;
import com.ixlaren.common.util.MD5Util;
import com.ixlaren.memobile.utils.file.FileUtils;
import com.ixlaren.memobile.utils.file.SerializableUtils;
import com.ixlaren.memobile.utils.io.IOUtil;
import com.ixlaren.memobile.utils.json.JSONUtil;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.sp.SPUtils;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.db.DbManager;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.TransportStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.mmbusinesslogiclayer.utils.FileSupport;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.FileRecv;
import com.ixlaren.resource.service.ResourceDiskAccessService;
import com.ixlaren.resource.service.ResourceService;
import com.ixlaren.settings.model.ChatSetting;
import com.ixlaren.settings.model.GroupChatSetting;
import com.ixlaren.settings.model.UserChatSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The two interface methods share state only through the migration field, so calling migration()
 * without a successful supportMigration() just reports completion and does nothing.
 */
@DataMigration(version = 1)
public class V1DataMigration implements IDataMigration {

    /**
     * Folder under FileUtils.getRootDir that holds one v1 directory per user, named by the MD5 of
     * that user's id.
     */
    private static final String DISK_NAME = "MiracleIM";


    /**
     * Assigned only when a v1 directory was found; it is never cleared afterwards.
     */
    private Migration migration;


    /**
     * Returns true only when a v1 directory exists. It checks the current TempStatus user id first
     * and, failing that, the id stored in shared preferences under that user id. An empty current
     * user id gives false without touching the disk.
     */
    @Override
    public boolean supportMigration() {

        boolean supportMigration = false;
        // findPathByV1 starts as true, so it stays true only when the directory was found through
        // the preference lookup.
        Migration migrationHolder = new Migration();

        Context context = MMClient.get().app();

        String userId = TempStatus.get().getUserId();

        if (!TextUtils.isEmpty(userId)) {
            setUpHolder(context, userId, migrationHolder);

            if (!migrationHolder.support) {
                // A null result makes setUpHolder return without changes, so support keeps the
                // false left by the first attempt.
                String v1UserId = SPUtils.getString(context, userId, null);
                setUpHolder(context, v1UserId, migrationHolder);
            } else {
                // v1 data found under the current userId
                migrationHolder.findPathByV1 = false;
            }
        }

        // A failed check does not clear a holder stored by an earlier successful call.
        if (migrationHolder.support) {
            supportMigration = true;
            migration = migrationHolder;
        }


        return supportMigration;
    }

    /**
     * Fills the holder with <root>/MiracleIM/<MD5(userId)> as path, the given userId, and whether
     * that directory exists. A null id, or an empty hash, leaves all three fields as they were, so
     * a second call can only overwrite a result with a real lookup.
     */
    private void setUpHolder(Context context, String userId, Migration migrationHolder) {

        String MD5UserId = null;

        if (userId != null) {
            MD5UserId = MD5Util.MD5(userId);
        }

        if (!TextUtils.isEmpty(MD5UserId)) {
            String userRoot = FileUtils.getRootDir(context).getAbsolutePath() + File.separator + DISK_NAME;

            File migrationDir = new File(userRoot, MD5UserId);

            String path = migrationDir.getAbsolutePath();

            migrationHolder.path = path;
            migrationHolder.support = migrationDir.exists();
            migrationHolder.userId = userId;
        }
    }

    /**
     * The order of steps matters: messages, resources and sessions are written through the
     * services first, the user root is cleaned and the database torn down only after that, and the
     * v1 directory is moved last, once nothing reads from it.
     */
    @Override
    public void migration(MigrationListener listener) {

        // Works on the holder chosen by the last successful supportMigration call.
        Migration migration = this.migration;

        // Without a detected directory the listener gets onComplete only, with no onStart or
        // onProgress.
        if (migration != null && migration.support) {

            // 目标不为空，说明需要进行迁移请求
            listener.onStart();

            // userId found via the v1 mapping is set temporarily for the migration
            if (migration.findPathByV1) {
                // The temporary id is cleared again only after DbManager has been torn down.
                TempStatus.get().setUserId(migration.userId);
            }

            // Server settings come from shared preferences, not from the v1 directory, and are
            // copied before any message work.
            serverCacheMigration();

            // msg migration
            msgMigration(migration, listener);

            // 所有的资源处理完毕，清理用户root目录
            ResourceDiskAccessService accessService = getService(ResourceDiskAccessService.class);
            accessService.cleanUserRoot();

            // tear down db!!!
            DbManager.get().tearDown();

            // clear the temporarily set userId
            if (migration.findPathByV1) {
                TempStatus.get().clearUserId();
            }

            // file system handle !!!
            File srcFile = new File(migration.path);
            // The directory is renamed rather than kept, so the path that setUpHolder checks no
            // longer exists and a later supportMigration returns false for this user.
            File destFile = new File(migration.path + "_temp");
            if (srcFile.exists()) {
                boolean rename = srcFile.renameTo(destFile);
                // When the rename fails, the whole v1 directory is removed, which also prevents a
                // second migration of the same data.
                if (!rename) {
                    // rename failed, delete the v1 directory
                    FileSupport.deleteFileOrDir(migration.path);
                }
            }


            // onComplete is reached on both branches; onProgress comes only from msgMigration.
            listener.onComplete();

        } else {
            listener.onComplete();
        }
    }

    /**
     * Runs only when PermanentStatus.getShowNavigate() is true, and copies the v1 connection host,
     * port and CA address kept in shared preferences.
     */
    private void serverCacheMigration() {

        if (PermanentStatus.get().getShowNavigate()) {
            Context context = MMClient.get().app();
            String v1ConnIp = SPUtils.getString(context, "list_server_iP", null);
            String v1ConnPort = SPUtils.getString(context, "list_server_port", null);
            String v1CaUrl = SPUtils.getString(context, "list_regigster_server", null);


            if (!TextUtils.isEmpty(v1ConnIp)) {
                // Default port used when the v1 port is empty or not a number. For example "9000"
                // gives 9000, while "abc" throws NumberFormatException, which is caught, so 8080
                // stays.
                int port = 8080;

                if (!TextUtils.isEmpty(v1ConnPort)) {
                    try {
                        Integer parseInt = Integer.valueOf(v1ConnPort);
                        if (parseInt != null) {
                            port = parseInt.intValue();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // The connection config is updated only when a v1 IP exists; a port without an IP
                // is ignored.
                PermanentStatus.get().updateConnConfig(v1ConnIp, port);
            }

            // The CA host is updated independently of the connection settings, so either one may
            // be migrated alone.
            if (!TextUtils.isEmpty(v1CaUrl)) {
                PermanentStatus.get().updateCaHost(v1CaUrl, -1);
            }
        }
    }

    /**
     * Only chats listed in the v1 recent-message archive are migrated; chat tables with no entry
     * in that list are never read. An empty or unreadable archive returns before the database is
     * opened, so the last session time is left alone too.
     */
    private void msgMigration(Migration migration, MigrationListener listener) {

        String v1Path = migration.path;

        List<RecentMessage> recentMessages = readRecentMessageArchive(v1Path);

        if (recentMessages == null || recentMessages.isEmpty())
        {
            VLogger.d("需要迁移的数据为空!!!");
            return;
        }

        // open db
        SQLiteDatabase db = openV1Db(v1Path);

        // When the database cannot be opened, no chat is migrated and no progress is reported.
        if (db != null) {

            // Progress is (i + 1) * 100 / size in integer arithmetic, multiplied before dividing.
            // With 3 chats the listener receives 33, 66 and 100, and the last call is always 100.
            int size = recentMessages.size();
            for (int i = 0; i < size; i++) {
                RecentMessage recentMessage = recentMessages.get(i);
                ready2Migration(migration, db, recentMessage);

                //  each message call back to listener
                listener.onProgress( (i + 1) * 100 / size);
            }

            VLogger.d("迁移最近消息总共,"+size+"条！！！");

            // The archive is read only after every chat has been processed. A missing or
            // unparsable value becomes 0.
            long lastMessageTime = readLastMessageTimeArchive(v1Path);
            // last session time sync !!!

            MessageService messageService = getService(MessageService.class);
            long currentLastTime = messageService.getLastSessionTime();

            // The last session time only moves forward: it is replaced only by a strictly larger
            // v1 value.
            if (lastMessageTime > currentLastTime) {
                // 更新 last session update time ...
                VLogger.d("迁移数据的最后消息时间大于当前版本lastSessionTime ,diff="+(lastMessageTime-currentLastTime));
                messageService.updateLastSessionTime(lastMessageTime);
            }



            // Closed only after every chat, including the FileList lookups made while copying
            // resources, has finished with it.
            IOUtil.closeQuietly(db);
        }
    }


    /**
     * read v1 recent message list
     */
    private List<RecentMessage> readRecentMessageArchive(String v1Path) {
        File file = new File(v1Path, "Archive/RecentList.archiver");
        // The cast is unchecked; msgMigration treats a null or empty list as nothing to migrate.
        List<RecentMessage> recentMessages = (List<RecentMessage>) SerializableUtils.deserializeObject(SerializableUtils.StreamType.FILE, file);
        return recentMessages;
    }

    /**
     * The archive holds the time as a decimal string. Long.parseLong throws NumberFormatException
     * for null or non-numeric text; that is caught, so the result is then 0.
     */
    private long readLastMessageTimeArchive(String v1Path) {
        File file = new File(v1Path, "Archive/LastMessageTime.archive");
        String lastMsgTimeStr = (String) SerializableUtils.deserializeObject(SerializableUtils.StreamType.FILE, file);

        long lastMsgTime = 0;

        try {
            lastMsgTime = Long.parseLong(lastMsgTimeStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return lastMsgTime;
    }

    /**
     * open v1 db, null if it cannot be opened
     */
    private SQLiteDatabase openV1Db(String v1Path) {

        // openOrCreateDatabase creates an empty file when MM.db is missing. Later queries against
        // its tables then fail inside getRawCursor and yield null cursors instead of a null
        // database here.
        String dbPath = v1Path + "/DB/MM.db";

        SQLiteDatabase v1Db = null;

        try {
            v1Db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        } catch (Throwable e) {
            VLogger.e("无法打开v1数据库！", e);
        }

        return v1Db;
    }

    /**
     * Every service used here (message, session, resource, group, disk access) is obtained through
     * this lookup on MMClient.
     */
    private <T> T getService(Class<T> clz) {
        MMClient client = MMClient.get();
        return client.getJimInstance(clz);
    }

    // migration
    private void ready2Migration(Migration migrationHolder, SQLiteDatabase v1Db, RecentMessage recentMessage) {


        // Migrates one chat from the recent list: it resolves names, copies each row of the chat's
        // table into MessageService together with its attachments, and creates a session, and
        // possibly a group, when none exists yet for this chat.
        if (recentMessage == null)
            return;


        // The v1 user id from the holder, which may differ from the current user id when it was
        // found through the preference mapping.
        String userId = migrationHolder.userId;  // userId
        String chatId = recentMessage.getUserId();

        // A chat whose id equals the user's own id is skipped, as is an entry without a chat id.
        if (TextUtils.isEmpty(chatId) || TextUtils.equals(userId, chatId)) {
            VLogger.w("migration 失败，userId==" + userId + " ,chatId==" + chatId);
            return;
        }

        // get user name or group name from colleague table
        Pair<String, ChatType> userPair = getV1ChatName(v1Db, userId);

        // When the user's own name is missing, setMessageInfo rejects every one-to-one message
        // this user sent, because the sender name is then empty. Received messages and group
        // messages, whose sender name comes from the body, still migrate.
        String userName = null;

        if (userPair == null) {
            // 本人的信息可能查询不到，迁移仍然继续进行
            VLogger.w("查询不到用户自己的信息!数据升级继续执行!");
        } else {
            userName = userPair.first;
        }


        // query all messages from Chat_md5(chatId)
        String tableName = MD5Util.MD5(chatId);

        // Each chat has its own table named "Chat_" followed by the MD5 of the chat id, and the
        // query reads that whole table.
        if (TextUtils.isEmpty(tableName)) {
            VLogger.w("md5 获取table名字失败...");
            return;
        }

        tableName = "Chat_" + tableName;

        String migrationSql = "SELECT * FROM '" + tableName + "'";


        // get chat name from Colleague or ChatGroup by chatId
        Pair<String, ChatType> chatPair = getV1ChatName(v1Db, chatId);


        // A chat id found in neither the Colleague nor the ChatGroup table is skipped entirely,
        // messages included.
        if (chatPair == null) {
            VLogger.w("查询最近消息的chatName失败，不是user,不是group... ");
            return;
        }

        // The name decides the target or source name of every message in this chat, so an empty
        // name stops the whole chat.
        String chatName = chatPair.first;

        if (TextUtils.isEmpty(chatName)) {
            VLogger.w("查询最近消息的chatName失败，chatName.isEmpty...");
            return;
        }


        // set up chatType from chatPair
        ChatType chatType = chatPair.second;


        // getV1ChatName only ever returns USER or GROUP, and this check keeps every later step
        // limited to those two types.
        if (chatType == ChatType.GROUP || chatType == ChatType.USER) {
            // supported chat type
        } else {
            VLogger.w("迁移数据过程最近消息类型不匹配，只是支持个人和群组消息类型!!!");
            return;
        }


        // A null cursor, for example when the chat table is missing, ends the chat before any
        // session is built.
        Cursor cursor = getRawCursor(v1Db, migrationSql, null);

        if (cursor == null) {
            return;
        }


        MessageService messageService = getService(MessageService.class);

        ResourceService resourceService = getService(ResourceService.class);

        // Set to the migrated message whose id matches the recent entry's message id; it becomes
        // the last message of a newly created session.
        Message oldMessage = null;

        int successCount = 0;
        // Each row is either dropped by the filter, rejected by setMessageInfo, or created and
        // then followed by its resource copy.
        while (cursor.moveToNext()) {

            // 过滤不需要迁移的消息，返回null时直接continue
            MessageFilterHolder messageFilter = baseMessageFilter(cursor, chatType);

            if (messageFilter == null) {
                continue;
            }

            int des = messageFilter.des;
            String body = messageFilter.body;
            Message message = messageFilter.message;

            // set-up message something...
            boolean setMessageInfo = setMessageInfo(des, userId, userName, chatId, chatName, chatType, body, message);


            // A rejected row is neither created nor counted, and its attachment is not copied.
            if (!setMessageInfo) {
                // 找不到有效属性，不要进行插入message
                VLogger.d("setMessageInfo 返回null，停止对该消息的迁移!");
                continue;
            }


            // Comparison is by the server id taken from mesSvrID, so a filtered-out matching row
            // leaves oldMessage unset.
            if (TextUtils.equals(message.getId(), recentMessage.getMessageId())) {
                // 相等的时候说明找到了最近session的最后一条信息
                oldMessage = message;
            }

            // 创建就OK
            messageService.create(message);
            // Counts created messages only, for the log line after the loop.
            successCount++;

            // The type has already been set by baseMessageFilter, and the map passed next was
            // built by setMessageInfo from the body.
            int msgType = message.getMsgType();

            // 对资源进行更新
            updateResource(v1Db, migrationHolder.path, msgType, message.getMessage(), resourceService);
        }

        VLogger.d(chatName+",共迁移数据.."+successCount+"条!!!");


        // Closed before the session work so that later queries on the same database do not hold
        // this cursor open.
        IOUtil.closeQuietly(cursor);


        // session is rebuilt from the recent message list, not from v1 sessions
        SessionService sessionService = getService(SessionService.class);

        // An existing session means the current data already knows this chat, so nothing further
        // is created, neither session nor group.
        Session session = sessionService.get(chatId);


        GroupService groupService = getService(GroupService.class);

        // Without a matching recent message, the newest stored message of the chat is taken
        // instead; if even that is absent, no session is created.
        if (session == null) {

            // session 为空表示数据库里面没有
            if (oldMessage == null) {
                // 从最新消息里面查询最新消息
                oldMessage = messageService.latestMsgOfUser(chatId, null);
            }

            if (oldMessage == null) {
                // no message for this chat, no session needed
                return;
            }


            // For USER and GROUP this returns a setting object even when the ChatSetting table has
            // no row, so null here is not expected for the two chat types that reach this point.
            ChatSetting chatSetting = getV1ChatSetting(v1Db, chatId, chatType);

            if (chatSetting == null) {
                VLogger.w("恢复最近消息页面，但是聊天设置为空!");
                return;
            }

            // The new session takes its last message, top, disturb and fixed values from the
            // migrated data and the v1 chat settings.
            session = new Session();
            session.setLastMessage(oldMessage);


            // from chatSetting info
            session.setTopTime(chatSetting.getTopTime());
            // Top is derived from the time: setTop 0 gives a session that is not pinned, and any
            // positive time pins it.
            session.setTop(chatSetting.getTopTime() > 0);
            session.setDisturb(chatSetting.isDisturb() ? 1 : 0);

            // Only group settings carry a fixed flag; user sessions are always created with fixed
            // false.
            boolean fixed = false;
            if (chatType == ChatType.GROUP) {
                fixed = ((GroupChatSetting) chatSetting).isFixed();
            }

            session.setFixed(fixed);


            // The session is created before the group lookup, so a chat id without a ChatGroup row
            // ends right after this.
            sessionService.create(session);

            // from group info
            Group group = getV1ChatGroup(v1Db, chatId);

            if (group == null) {
                return;
            }


            // The group copies the same top, disturb and fixed values as the session, plus
            // showName from the group setting.
            group.setTopTime(chatSetting.getTopTime());
            group.setTop(chatSetting.getTopTime() > 0);
            group.setDisturb(chatSetting.isDisturb() ? 1 : 0);

            group.setFixed(((GroupChatSetting) chatSetting).isFixed());
            group.setShowName(((GroupChatSetting) chatSetting).isShowName());


            Group oldGroup = groupService.get(chatId);

            // A v1 group is written only when the current data has no group for this id or one
            // with a member count of zero or less, so a populated group already present is kept.
            if (oldGroup == null || oldGroup.getCount() <= 0) {

                groupService.create(group);
            }

        }

    }

    // 更新资源
    private void updateResource(final SQLiteDatabase v1Db,
                                final String dirPath,
                                int msgType,
                                Map<String, Object> message,
                                ResourceService resourceService) {


        // Only the attachment types handled below copy anything. Plain text, tips and other types
        // return after the type check, and an empty or null map returns at once.
        if (message == null || message.isEmpty()) {
            return;
        }

        // These values come from the JSON body that setMessageInfo copied into the message map.
        String attachId = (String) message.get("attachId");
        String attachExt = (String) message.get("attachExt");

        // 获取当前的资源类型
        MsgType currentMsgType = MsgType.create(msgType);

        boolean isAttachMsg = MsgType.attachmentMsg(currentMsgType);

        String fileName;

        if (isAttachMsg) {

            if (TextUtils.isEmpty(attachExt) || TextUtils.isEmpty(attachId)) {
                VLogger.w("迁移数据，附件消息没有attachId或者attachName...");
                return;
            }

            // The v1 file name is the attachment id plus its extension, for example id "a1" with
            // extension "jpg" gives "a1.jpg" under Audio, Video or Img.
            fileName = attachId + "." + attachExt;

            // An attachment type not matched by any branch below is left without a copied file.
            if (msgType == MsgType.AUDIO.getKeyCode()) {
                // 迁移到ResourceType.AUDIO
                copyResource(dirPath + "/Audio/" + fileName, false, MsgType.AUDIO);
            } else if (msgType == MsgType.FILE.getKeyCode()) {
                // 文件需要根据attachId到数据库FileList中找到文件的信息
                String fileDir = dirPath + "/FileRecv";
                // File messages are not located by attachId.attachExt; the file's name comes from
                // its FileList row instead.
                updateFileRecvType(v1Db, attachId, fileDir, resourceService);
            } else if (msgType == MsgType.SMALL_VIDEO.getKeyCode()) {
                // 迁移到ResourceType.VIDEO
                copyResource(dirPath + "/Video/" + fileName, false, MsgType.SMALL_VIDEO);
            } else if (msgType == MsgType.IMG.getKeyCode()) {
                // 迁移到ResourceType.IMG
                copyResource(dirPath + "/Img/" + fileName, false, MsgType.IMG);

                // and thumbnail
                copyResource(dirPath + "/Img_thumbnail/" + fileName, true, MsgType.IMG);
            }
        }
    }

    /**
     * Looks up the FileList row for the attachment, copies the file into the FILE resource type,
     * and only after a successful copy records a FileRecv. The cursor is closed on every return
     * path.
     */
    private void updateFileRecvType(SQLiteDatabase v1Db, String attachId, String fileDir, ResourceService resourceService)
    {
        String fileListSql = "SELECT * FROM 'FileList' WHERE attachId=?";

        Cursor cursor = getRawCursor(v1Db, fileListSql, new String[]{attachId});


        // A missing row or a failed query means nothing is copied and no record is created.
        if (cursor == null || !cursor.moveToFirst()) {
            IOUtil.closeQuietly(cursor);
            return;
        }


        String createDate = cursor.getString(cursor.getColumnIndex("createDate"));

        String fromDesc = cursor.getString(cursor.getColumnIndex("fromDesc"));

        String md5 = cursor.getString(cursor.getColumnIndex("md5"));

        long size = cursor.getLong(cursor.getColumnIndex("size"));

        String title = cursor.getString(cursor.getColumnIndex("title"));

        ResourceType destFileType = PathManager.get().getResourceType(MsgType.FILE);

        // The source file is found by its stored title inside the v1 FileRecv folder, and the
        // title also becomes the record's local id.
        File srcFile = new File(fileDir, title);

        try {
            FileSupport.copy2ResourceType(srcFile, destFileType);
        } catch (Throwable e) {
            // 拷贝文件异常，不进行插入db
            VLogger.d("V1Migration#updateFileRecvType:copy FileRecv exception just return,title=" + title);
            IOUtil.closeQuietly(cursor);
            return;
        }

        // 上面文件拷贝完毕，开始插入DB数据库
        FileRecv fileRecv = new FileRecv();
        fileRecv.setFileId(attachId);
        fileRecv.setLocalId(title);
        fileRecv.setSize(size);
        fileRecv.setMd5(md5);
        fileRecv.setFromDesc(fromDesc);
        try {
            // A createDate that is not a number leaves createTime unset, and the record is still
            // created.
            fileRecv.setCreateTime(Long.valueOf(createDate));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        resourceService.createFileRecv(fileRecv);

        VLogger.d("V1Migration#updateFileRecvType:完成FileRecv copy,title=" + title);

        IOUtil.closeQuietly(cursor);
    }

    // copy resource of message archive to destType
    private void copyResource(final String filePath, boolean thumbnail, MsgType type) {
        // filePath: Audio/icon.mp3
        File file = new File(filePath);
        // Copies one v1 attachment into the resource folder for the given message type. The caller
        // gets no result, so a missing file or a failed copy only produces a log line and never
        // stops the migration.
        boolean exists = file.exists();

        if (!exists) {
            // 没有就打印警告
            VLogger.w("迁移数据，附件在本地没有记录!附件path==" + filePath);
            return;
        }

        ResourceType res = PathManager.get().getResourceType(type);

        File copyFile = null;

        try {
            // The thumbnail flag is passed through so the image thumbnail copy and the full image
            // can share one call pattern; exceptions from the copy are swallowed and show up only
            // as a null copyFile.
            copyFile = FileSupport.copy2ResourceType(file, res, false, false, thumbnail, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }


        if (copyFile == null) {
            VLogger.w("资源文件迁移过程中，复制到新目录出错,file==" + file.getAbsolutePath());
        }
    }


    // filter
    private MessageFilterHolder baseMessageFilter(Cursor cursor, ChatType chatType) {

        // Reads the row at the cursor's current position and returns null for rows that must not
        // be migrated. Otherwise it returns a Message with id, time, read flag, types and statuses
        // set, plus the raw body and direction for setMessageInfo.
        int status = cursor.getInt(cursor.getColumnIndex("status"));


        if (status < 2) {
            // 不需要记录到迁移目标库中
            return null;
        }

        // status 4 or 6 counts as read
        boolean isRead = false;
        if (status == 4 || status == 6) {
            isRead = true;
        }

        // Every migrated message gets the SUCCESS transport status, whatever its v1 status was.
        String transportStatus = TransportStatus.SUCCESS.code();


        // fileStatus
        int fileStatus = cursor.getInt(cursor.getColumnIndex("fileStatus"));

        // fileStatus 6 and 7 are not migrated
        if (fileStatus == 6 || fileStatus == 7) {
            return null;

        }

        // fileStatus mapping: 1 to 4 give UnDownload, 5 DownloadSuccess, 8 UploadSuccess, 9
        // VoiceUnread, 10 VoiceRead, and any other value left after 6 and 7 are dropped (0, 11,
        // negatives) stays Invalidate. For example 3 gives UnDownload and 0 gives Invalidate.
        AttachmentStatus attachmentStatus = AttachmentStatus.Invalidate;

        if (fileStatus >= 1 && fileStatus <= 4) {
            attachmentStatus = AttachmentStatus.UnDownload;
        }

        if (fileStatus == 5) {
            attachmentStatus = AttachmentStatus.DownloadSuccess;
        } else if (fileStatus == 8) {
            attachmentStatus = AttachmentStatus.UploadSuccess;
        } else if (fileStatus == 9) {
            attachmentStatus = AttachmentStatus.VoiceUnread;
        } else if (fileStatus == 10) {
            attachmentStatus = AttachmentStatus.VoiceRead;
        }


        int type = cursor.getInt(cursor.getColumnIndex("type"));

        // rich_text，这个消息类型，只打印而不处理
        if (type == MsgType.RICH_TEXT.getKeyCode()) {
            VLogger.w("遍历到了富文本消息....");
            return null;
        }

        // Direction flag passed on to setMessageInfo, where 0 makes this user the sender.
        int des = cursor.getInt(cursor.getColumnIndex("des"));


        int isContinuity = cursor.getInt(cursor.getColumnIndex("isContinuity"));


        // Becomes the message id, which ready2Migration compares with the recent entry's message
        // id.
        String mesSvrID = cursor.getString(cursor.getColumnIndex("mesSvrID"));


        String body = cursor.getString(cursor.getColumnIndex("message"));


        String time = cursor.getString(cursor.getColumnIndex("time"));


        Message message = new Message();
        message.setId(mesSvrID);
        // Long.parseLong is not guarded here, so a non-numeric time throws out of this method and
        // out of the chat loop.
        message.setTime(Long.parseLong(time));
        message.setTransportStatus(transportStatus);
        message.setType(chatType.getCode());
        message.setRead(isRead);
        message.setMsgType(type);

        // 更新附件消息的下载状态
        message.setAttachmentStatus(attachmentStatus.code());


        // A stored isContinuity of 0 sets notContinuity to true; any other value sets it to false.
        message.setNotContinuity(isContinuity == 0);

        message.setExtras(null);


        MessageFilterHolder messageFilterHolder = new MessageFilterHolder();
        messageFilterHolder.des = des;
        messageFilterHolder.body = body;
        messageFilterHolder.message = message;


        return messageFilterHolder;
    }

    /**
     * Fills the sender, target, group and content fields of the message from the row direction and
     * the chat. It returns false, leaving the message unused, when the sender id or name is empty,
     * or when an attachment or position body is not a non-empty JSON object.
     */
    private boolean setMessageInfo(int des,
                                   String userId, String userName,
                                   String chatId, String chatName,
                                   ChatType chatType,
                                   String body,
                                   Message message) {


        boolean setUp = true;

        String sourceId, sourceName, targetId, targetName, groupId, groupName;

        // For one-to-one chats des 0 means this user sent it to the chat partner; any other value
        // reverses the two.
        if (des == 0) {
            // sent by me
            sourceId = userId;
            sourceName = userName;

            // target --> chat partner
            targetId = chatId;
            targetName = chatName;

        } else {
            sourceId = chatId;
            sourceName = chatName;

            // target --> me
            targetId = userId;
            targetName = userName;
        }

        groupId = null;
        groupName = null;

        // In group rows the body starts with "senderId@senderName:". For "u7@Ann:hi" the sender
        // becomes u7, the name Ann and the content hi, and the target fields are cleared in favour
        // of the group id and name.
        if (chatType == ChatType.GROUP) {

            // sourceId需要从body里面分析出来
            sourceId = analysisId(body);
            sourceName = analysisName(body);
            targetId = null;
            targetName = null;
            groupId = chatId;
            groupName = chatName;

            // 并且消息主体需要截取
            body = analysisBody(body);
        }

        // A group body without both '@' and ':' yields empty id and name, so such rows are
        // rejected here.
        if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(sourceName)) {
            // 这样的信息是及其不完整的
            return false;
        } else {

            int msgCode = message.getMsgType();


            // TIPS and TXT store the body text under one key; attachment and POSITION bodies are
            // parsed as JSON and all their keys copied. Any other type ends up with an empty map.
            Map<String, Object> messageMap = new HashMap<>();

            if (msgCode == MsgType.TIPS.getKeyCode()) {
                // 系统提示
                messageMap.put("tips", body);

            } else if (msgCode == MsgType.TXT.getKeyCode()) {
                // 文本消息，下面转化成map.put
                messageMap.put("txt", body);

            } else if (MsgType.attachmentMsg(MsgType.create(msgCode)) || msgCode == MsgType.POSITION.getKeyCode()) {
                // attachMsg :(img,audio，video)
                // local info + remote info --> put
                String jsonContent = body;
                // Parsed into a raw Map, so the keys updateResource later reads, attachId and
                // attachExt, come straight from the v1 JSON.
                Map parseObject = JSONUtil.parseObject(jsonContent, Map.class);

                if (parseObject == null || parseObject.isEmpty()) {
                    return false;
                }

                messageMap.putAll(parseObject);

            }

            // message field
            message.setMessage(messageMap);
            message.setSourceId(sourceId);
            message.setSourceName(sourceName);
            message.setTargetId(targetId);
            message.setTargetName(targetName);
            message.setGroupId(groupId);
            message.setGroupName(groupName);
        }


        // Always true at this point; every failure has already returned false.
        return setUp;
    }


    /**
     * Returns everything after the first ':', so "u7@Ann:a:b" gives "a:b". Without both '@' and
     * ':' it returns an empty string.
     */
    private static String analysisBody(String allContent) {

        String body = "";

        // abcd@test:你好

        // "@" + ":"
        if (TextUtils.isEmpty(allContent) || !allContent.contains("@") || !allContent.contains(":")) {
            return body;
        }

        body = allContent.substring(allContent.indexOf(":") + 1);

        return body;
    }

    /**
     * Returns the text between the first '@' and the first ':', so "u7@Ann:hi" gives "Ann", and an
     * empty string when either character is absent.
     */
    private static String analysisName(String allContent) {

        String name = "";

        // abcd@test:你好

        // "@" + ":"
        if (TextUtils.isEmpty(allContent) || !allContent.contains("@") || !allContent.contains(":")) {
            return name;
        }

        int nameStart = allContent.indexOf("@") + 1;

        int nameEnd = allContent.indexOf(":");


        name = allContent.substring(nameStart, nameEnd);


        return name;
    }

    /**
     * Returns the text before the first '@', so "u7@Ann:hi" gives "u7", and an empty string when
     * '@' or ':' is absent.
     */
    private static String analysisId(String allContent) {

        String sourceId = "";

        // abcd@test:你好

        // "@" + ":"
        if (TextUtils.isEmpty(allContent) || !allContent.contains("@") || !allContent.contains(":")) {
            return sourceId;
        }

        sourceId = allContent.substring(0, allContent.indexOf("@"));


        return sourceId;
    }


    // @name @chatType id --> from Colleague or ChatGroup table
    private Pair<String, ChatType> getV1ChatName(SQLiteDatabase v1Db, String chatId) {

        // 定制化sql
        String colleagueSql = "SELECT name FROM 'Colleague' WHERE userId=?";
        // Looks the id up in Colleague first and in ChatGroup only if that finds nothing, so an id
        // present in both resolves as USER. The result holds the first column, the name, which may
        // itself be null; null is returned when neither table has a row.
        String chatGroupSql = "SELECT name FROM 'ChatGroup' WHERE groupId=?";

        Cursor cursor = getRawCursor(v1Db, colleagueSql, new String[]{chatId});

        ChatType chatType = ChatType.USER;

        // The first cursor is closed before the variable is reused for the group query.
        if (cursor == null || !cursor.moveToFirst()) {

            // 关闭
            IOUtil.closeQuietly(cursor);

            chatType = ChatType.GROUP;

            cursor = getRawCursor(v1Db, chatGroupSql, new String[]{chatId});
        }


        Pair<String, ChatType> result;
        if (cursor != null && cursor.moveToFirst()) {
            String chatName = cursor.getString(0);

            IOUtil.closeQuietly(cursor);

            result = new Pair<>(chatName, chatType);
        } else {

            IOUtil.closeQuietly(cursor);

            result = null;
        }

        return result;
    }

    // 获取v1中session的信息
    private ChatSetting getV1ChatSetting(SQLiteDatabase v1Db, String chatId, ChatType chatType) {
        // Builds a UserChatSetting or GroupChatSetting from the chat's ChatSetting row. Without a
        // row the new object is returned as constructed, and for other chat types null is
        // returned.
        String chatSettingSql = "SELECT * FROM 'ChatSetting' WHERE chatId=?";


        Cursor cursor = getRawCursor(v1Db, chatSettingSql, new String[]{chatId});

        ChatSetting chatSetting = null;

        if (chatType == ChatType.USER) {
            chatSetting = new UserChatSetting();
        } else if (chatType == ChatType.GROUP) {
            chatSetting = new GroupChatSetting();
        } else {
            return null;
        }


        if (cursor != null && cursor.moveToFirst()) {

            int fixed = cursor.getInt(cursor.getColumnIndex("fixed"));
            int noDisturb = cursor.getInt(cursor.getColumnIndex("noDisturb"));
            String setTop = cursor.getString(cursor.getColumnIndex("setTop"));
            int showName = cursor.getInt(cursor.getColumnIndex("showName"));

            IOUtil.closeQuietly(cursor);

            try {
                // setTop is stored as text; a value that is not a number leaves the top time as
                // the setting object was built.
                chatSetting.setTopTime(Long.parseLong(setTop));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Only a stored 1 counts as true for noDisturb, fixed and showName; any other value
            // gives false.
            chatSetting.setDisturb(noDisturb == 1);

            if (chatType == ChatType.GROUP) {
                // set fixed
                ((GroupChatSetting) chatSetting).setFixed(fixed == 1);
                ((GroupChatSetting) chatSetting).setShowName(showName == 1);
            }
        } else {
            IOUtil.closeQuietly(cursor);
        }


        return chatSetting;
    }

    // 获取v1 chatGroup
    @Nullable
    private Group getV1ChatGroup(SQLiteDatabase v1Db, String dbGroupId) {
        // Builds a Group from the ChatGroup row, with members parsed from the stored member and
        // manager strings; null when the row is absent or the query fails.
        String chatGroupSql = "SELECT * FROM 'ChatGroup' WHERE groupId=?";
        Cursor cursor = getRawCursor(v1Db, chatGroupSql, new String[]{dbGroupId});

        Group group;

        if (cursor != null && cursor.moveToFirst()) {
            group = new Group();

            String groupId = cursor.getString(cursor.getColumnIndex("groupId"));

            group.setGroupId(groupId);

            String name = cursor.getString(cursor.getColumnIndex("name"));
            group.setName(name);

            String intro = cursor.getString(cursor.getColumnIndex("intro"));
            group.setIntro(intro);

            String ownerId = cursor.getString(cursor.getColumnIndex("ownerId"));
            group.setOwnerId(ownerId);

            int system = cursor.getInt(cursor.getColumnIndex("system"));
            group.setSystem(system == 1);

            String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
            group.setCreateTime(Long.parseLong(createTime));
            String joinTime = cursor.getString(cursor.getColumnIndex("joinTime"));
            group.setJoinTime(Long.parseLong(joinTime));

            // Read now but applied only after the members are parsed, so that it can fall back to
            // the member count.
            int count = cursor.getInt(cursor.getColumnIndex("count"));
            String md5 = cursor.getString(cursor.getColumnIndex("md5"));
            group.setMd5(md5);

            String memberMd5 = cursor.getString(cursor.getColumnIndex("memberMd5"));
            group.setMemberMd5(memberMd5);

            String managers = cursor.getString(cursor.getColumnIndex("managers"));

            String members = cursor.getString(cursor.getColumnIndex("members"));

            List<Group.GroupMember> groupMembers = getGroupMemberList(members, managers);

            // A stored count of zero or less is replaced by the parsed size, for example count 0
            // with members "a@Ann;b@Bob;" gives 2.
            if (count <= 0) {
                count = groupMembers.size();
            }


            group.setCount(count);
            group.setMembers(groupMembers);

            IOUtil.closeQuietly(cursor);
        } else {
            IOUtil.closeQuietly(cursor);

            group = null;
        }


        return group;
    }

    /**
     * Members keep the order of the members string. A member whose id also appears in the managers
     * string gets role "1", others "0"; managers missing from the members string are not added,
     * and manager names are ignored.
     */
    private List<Group.GroupMember> getGroupMemberList(String members, String managers) {
        List<Group.GroupMember> groupMembers = new ArrayList<>();

        Map<String, String> v1MemberList = getV1GroupMember(members);
        Map<String, String> v1Manager = getV1GroupMember(managers);

        Set<String> groupKeys = v1MemberList.keySet();
        for (String key : groupKeys) {

            Group.GroupMember groupMember = new Group.GroupMember();

            groupMember.setUserId(key);

            groupMember.setName(v1MemberList.get(key));

            boolean containManager = v1Manager.containsKey(key);

            // admin role
            String adminRole = "0";

            if (containManager) {
                adminRole = "1";
            }
            groupMember.setRole(adminRole);

            groupMembers.add(groupMember);
        }

        return groupMembers;
    }

    /**
     * Parses "id@name;id@name;" into an insertion-ordered map. String.split drops the trailing
     * empty entry, and entries that do not split into exactly two parts, such as "x" or "a@b@c",
     * are skipped. A repeated id keeps its first position but takes the later name.
     */
    private Map<String, String> getV1GroupMember(String dbMember) {

        // userId -> name
        Map<String, String> map = new LinkedHashMap<>();

        if (TextUtils.isEmpty(dbMember)) {
            return map;
        }


        // test1@test;test2@test2;test3@test3;
        String[] split = dbMember.split(";");

        for (String member : split) {
            // test1@test
            String[] split1 = member.split("@");

            if (split1.length == 2) {
                // test1 ：test
                map.put(split1[0], split1[1]);
            }
        }

        return map;
    }

    /**
     * Any exception from the query, such as a missing table, yields null. Every caller checks for
     * null and closes a non-null cursor through IOUtil.closeQuietly.
     */
    @Nullable
    private Cursor getRawCursor(SQLiteDatabase v1Db, String migrationSql, String[] selectionArgs) {
        Cursor cursor = null;

        try {
            cursor = v1Db.rawQuery(migrationSql, selectionArgs);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * Carries the direction flag and the raw body from baseMessageFilter to setMessageInfo,
     * together with the partly filled Message.
     */
    private static class MessageFilterHolder {
        private int des;
        private String body;
        private Message message;

    }


    /**
     * Result of supportMigration: the absolute v1 directory path, the user id whose MD5 names it,
     * and whether it exists. findPathByV1 stays true when the id came from the preference mapping,
     * which makes migration() set and later clear that id in TempStatus.
     */
    private static class Migration {

        public String path;
        public String userId;
        public boolean support;

        // 这个默认是true
        public boolean findPathByV1 = true;
    }

}
