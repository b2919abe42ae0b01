/*
 * Stores and queries chat messages in a greenDAO-backed SQLite table on behalf of the MessageDao
 * interface. Each public method hands a lambda to dbOperation or txOperation from the base class.
 * That lambda receives the generated MessageOrmDao and uses the injected MessageOrmTransformer to
 * convert between Message models and MessageOrm rows in both directions. Inserts also feed
 * NameIdCache before rows are written. Most windowed queries first look up an anchor message by
 * its server id, then bound the main query by that row's TIME, so ranges and ordering are
 * expressed in timestamps rather than ids.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.database.Cursor;
import android.database.SQLException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.memobile.utils.io.IOUtil;
import com.ixlaren.message.dao.MessageDao;
import com.ixlaren.message.model.AttachMessage;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MessageByTime;
import com.ixlaren.message.request.ListMessageRequest;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.dao.NameIdCache;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.MessageOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.MessageOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.MessageOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.TransportStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Binds the base class's generic operations to the message table. Domain type Message, row type
 * MessageOrm and a String key are fixed here so that inherited helpers and the methods below share
 * one transformer and one generated DAO.
 */
public class MessageDaoImpl extends AbstractOperateDao<Message, MessageOrm, String, MessageOrmDao> implements MessageDao {

    /**
     * Injected by Guice. Every method below depends on it to map between models and rows, so it
     * must be set before any call.
     */
    @Inject
    MessageOrmTransformer mMessageTransformer;

    /**
     * Hook for the base class: it supplies the same transformer instance this class uses directly.
     */
    @Override
    protected ITransformer<Message, MessageOrm> getTransformer() {
        return mMessageTransformer;
    }

    /**
     * Hook for the base class: it picks the message table's DAO out of the session that the
     * operation helpers open.
     */
    @Nullable
    @Override
    protected MessageOrmDao getOperateDao(DaoSession session) {
        return session.getMessageOrmDao();
    }

    /**
     * Registers the message's name/id pairing in the shared static NameIdCache. Both insert paths
     * call it for each message just before writing.
     */
    private void cacheMessageNameId(Message message) {
        NameIdCache.cacheMessageNameId(message);
    }

    /**
     * Single-message insert that reuses the list path. A null model returns null without touching
     * the database. If the list path yields null or an empty list, the caller's own model is
     * returned instead.
     */
    @Override
    public Message create(Message model) {
        if (model == null) {
            return null;
        }
        final List<Message> list = create(Collections.singletonList(model));
        return (list == null || list.isEmpty()) ? model : list.get(0);
    }

    /**
     * 持久化消息
     */
    @Override
    public List<Message> create(List<Message> messages) {
        // A null list is returned as null, and no transaction is started.
        if (messages == null) {
            return null;
        }

        // The second lambda is the supplier passed alongside the work. It yields the same input
        // list, matching what the work lambda returns.
        return txOperation(dao -> {
            final List<MessageOrm> list = mMessageTransformer.transform(messages);
            // When the transformer returns null, both the cache update and the insert are skipped,
            // but the input list is still returned.
            if (list != null) {
                for (Message message : messages) {
                    cacheMessageNameId(message);
                }
                // Insert-or-replace means a row with an existing key is overwritten rather than
                // duplicated. Re-saving a message therefore updates it in place.
                dao.insertOrReplaceInTx(list);
            }
            return messages;
        }, () -> messages);
    }

    @Override
    public Message get(String sessionId, String msgId) {
        // Matches on both chat id and server message id. unique() yields null when no row matches,
        // and the transformer is then handed that null.
        return dbOperation(dao -> {
            final QueryBuilder<MessageOrm> qb = dao.queryBuilder();
            final Query<MessageOrm> query = qb.where(MessageOrmDao.Properties.ChatId.eq(sessionId),
                    MessageOrmDao.Properties.MsgSerId.eq(msgId)).build();
            final MessageOrm messageOrm = query.unique();
            return mMessageTransformer.untransformed(messageOrm);
        }, null);
    }

    /**
     * 更新消息的附件状态
     */
    @Override
    public void updateMessagesAttachmentStatus(List<String> msgIds, String attachStatus) {

        // A null status falls back to the Invalidate code, so the column is never set to NULL
        // through this method.
        final String finalStatus = attachStatus == null
                ? AttachmentStatus.Invalidate.code() : attachStatus;

        // A null or empty id list does nothing. Without this guard the builder below would produce
        // a WHERE with no condition.
        if (msgIds != null && !msgIds.isEmpty()) {

            dbOperation(dao -> {

                // The ids are copied so the status can be prepended without modifying the caller's
                // list.
                final List<String> params = new ArrayList<>(msgIds);
                // Builds one OR-joined placeholder per id. For ids [a, b] the text becomes "UPDATE
                // MESSAGE SET ATTACHMENT_STATUS=? WHERE MSG_SER_ID = ? OR MSG_SER_ID = ? ;".
                final StringBuilder builder = new StringBuilder("UPDATE MESSAGE SET ATTACHMENT_STATUS=? WHERE");
                for (int i = 0; i < params.size(); i++) {
                    builder.append(" MSG_SER_ID")
                            .append(" =")
                            .append(" ").append("?");
                    // The OR is skipped after the last id, so the clause ends on a placeholder.
                    if (i != params.size() - 1) {
                        builder.append(" OR");
                    }
                }
                builder.append(" ;");

                //insert param
                params.add(0, finalStatus);
                // The status was inserted at index 0 because the SET placeholder comes first in
                // the SQL. For ids [a, b] the bound array is [status, a, b].
                final String[] paramArray = new String[params.size()];
                params.toArray(paramArray);
                try {
                    // An SQLException here is swallowed, so the caller gets no signal that the
                    // update failed.
                    dao.getDatabase().execSQL(builder.toString(), paramArray);
                } catch (SQLException ignore) {
                }

                return null;
            }, null);
        }
    }

    /**
     * 删除消息
     */
    @Override
    public void delete(String sessionId, String msgId) {
        // Deletes only the row matching both chat id and server id. Entities already held in
        // greenDAO's identity scope are not detached.
        dbOperation(dao -> {
            final QueryBuilder<MessageOrm> qb = dao.queryBuilder();
            final DeleteQuery<MessageOrm> query = qb.where(MessageOrmDao.Properties.ChatId.eq(sessionId),
                    MessageOrmDao.Properties.MsgSerId.eq(msgId)).buildDelete();
            query.executeDeleteWithoutDetachingEntities();
            return null;
        }, null);
    }

    @Override
    public void deleteAll(String sessionId) {
        // Removes every message of one chat in a single DELETE filtered on chat id alone.
        dbOperation(dao -> {
            final QueryBuilder<MessageOrm> qb = dao.queryBuilder();
            final DeleteQuery<MessageOrm> query = qb.where(MessageOrmDao.Properties.ChatId.eq(sessionId)).buildDelete();
            query.executeDeleteWithoutDetachingEntities();
            return null;
        }, null);
    }

    /**
     * 保存消息列表
     */
    @Override
    public void saveList(ListMessageRequest request, boolean isScanForward, List<Message> messages) {
        // A null or empty list makes the whole method a no-op, including the continuity update on
        // the request's toId.
        if (messages != null && !messages.isEmpty()) {
            //更新首条消息的isNotContinuity为true
            if (!isScanForward) {
                // On a backward scan the first message is flagged as not continuous before
                // transformation. The flag is therefore written with the insert below.
                final Message fromMsg = messages.get(0);
                fromMsg.setNotContinuity(true);
            }

            // The insert runs in its own transaction and mirrors create(List): cache each message,
            // then insert-or-replace the rows.
            txOperation(dao -> {
                final List<MessageOrm> ormList = mMessageTransformer.transform(messages);
                if (ormList != null) {
                    for (Message message : messages) {
                        cacheMessageNameId(message);
                    }
                    dao.insertOrReplaceInTx(ormList);
                }
                return null;
            }, null);

            //更新最后一条消息msgId的isNotContinuity为false
            dbOperation(dao -> {
                // This step runs after the insert so it edits the stored row. Done earlier, the
                // insert-or-replace could overwrite it. An empty toId or a row that cannot be
                // loaded leaves everything as inserted.
                final String lastMsgId = request.getToId();
                if (!TextUtils.isEmpty(lastMsgId)) {
                    // load() looks the row up by the table's primary key, not by a query on chat
                    // id.
                    final MessageOrm messageOrm = dao.load(lastMsgId);
                    if (messageOrm != null) {
                        messageOrm.setNotContinuity(false);
                        dao.update(messageOrm);
                    }
                }
                return null;
            }, null);
        }
    }

    /**
     * 获取指定条数的消息
     *
     * @param fromId 消息ID
     * @param limit  消息条数
     * @param desc   逆序
     */
    @Override
    public List<Message> listWithLimit(String sessionId, String fromId, int limit, boolean desc) {
        // Returns up to limit messages of one chat on one side of fromId's timestamp. The anchor
        // is looked up by primary key, and its time becomes an exclusive bound.
        return dbOperation(dao -> {

            //获取开始消息的时间戳
            long startTime = -1;
            // startTime stays -1 when fromId is empty or unknown. The checks below then skip the
            // time bound, and the query starts from the newest or oldest message of the chat.
            if (!TextUtils.isEmpty(fromId)) {
                final MessageOrm startMessage = dao.load(fromId);
                if (startMessage != null) {
                    startTime = startMessage.getTime();
                }
            }

            //for really sql query
            final QueryBuilder<MessageOrm> qb = dao.queryBuilder()
                    .where(MessageOrmDao.Properties.ChatId.eq(sessionId));
            if (desc) {
                // In descending mode only strictly older messages are returned. For an anchor at
                // time 5000, rows with TIME 4999 and below qualify, newest first.
                if (startTime > 0) {
                    qb.where(MessageOrmDao.Properties.Time.lt(startTime));
                }
                qb.orderDesc(MessageOrmDao.Properties.Time);
            } else {
                // In ascending mode only strictly newer messages are returned, oldest first. The
                // anchor itself is always excluded.
                if (startTime > 0) {
                    qb.where(MessageOrmDao.Properties.Time.gt(startTime));
                }
                qb.orderAsc(MessageOrmDao.Properties.Time);
            }

            final List<MessageOrm> messages = qb.limit(limit)
                    .build()
                    .list();

            //transform
            return messages != null ? mMessageTransformer.untransformed(messages) : new ArrayList<>();
        }, ArrayList::new);
    }

    /**
     * 获取指定条数的消息
     *
     * @param startTime 开始时间
     * @param limit     消息条数
     * @param desc      逆序
     */
    @Override
    public List<Message> listByTime(String sessionId, long startTime, int limit, boolean desc) {
        // Same window as listWithLimit, but the caller supplies the timestamp directly. The bound
        // is therefore always applied, even when startTime is 0 or negative.
        return dbOperation(dao -> {

            //for really sql query
            final QueryBuilder<MessageOrm> qb = dao.queryBuilder()
                    .where(MessageOrmDao.Properties.ChatId.eq(sessionId));
            if (desc) {
                qb.where(MessageOrmDao.Properties.Time.lt(startTime));
                qb.orderDesc(MessageOrmDao.Properties.Time);
            } else {
                qb.where(MessageOrmDao.Properties.Time.gt(startTime));
                qb.orderAsc(MessageOrmDao.Properties.Time);
            }

            final List<MessageOrm> messages = qb.limit(limit)
                    .build()
                    .list();

            //transform
            return messages != null ? mMessageTransformer.untransformed(messages) : new ArrayList<>();
        }, ArrayList::new);

    }

    /**
     * 获取会话中早于fromId对应消息的最新一条消息，可按发送状态过滤并排除指定消息类型
     */
    @Override
    public Message latestMsgOfUser(final String sessionId, final String fromId, final String transportStatu,
                              final int... executeMsgType) {
        // An empty session id returns null before any database access.
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }

        return dbOperation(dao -> {
            MessageOrm tableItem = null;
            if (!TextUtils.isEmpty(fromId)) {
                // The anchor must belong to the same chat. If it is not found, the query below has
                // no time bound and returns the chat's latest matching message.
                tableItem = dao.queryBuilder()
                        .where(MessageOrmDao.Properties.ChatId.eq(sessionId))
                        .where(MessageOrmDao.Properties.MsgSerId.eq(fromId))
                        .limit(1)
                        .build()
                        .unique();
            }

            //for really sql query
            final QueryBuilder<MessageOrm> qb = dao.queryBuilder()
                    .where(MessageOrmDao.Properties.ChatId.eq(sessionId));
            // An empty status means messages in any transport status are considered.
            if (!TextUtils.isEmpty(transportStatu)) {
                qb.where(MessageOrmDao.Properties.TransportStatus.eq(transportStatu));
            }
            if (tableItem != null) {
                qb.where(MessageOrmDao.Properties.Time.lt(tableItem.getTime()));
            }
            // Each excluded type adds an ANDed inequality. Types {3, 5} produce MSG_TYPE<>3 AND
            // MSG_TYPE<>5.
            if (null != executeMsgType) {
                for (int type : executeMsgType) {
                    qb.where(MessageOrmDao.Properties.MsgType.notEq(type));
                }
            }
            // Sorting newest first and keeping one row yields the latest message that passes every
            // filter, or null if none does.
            final MessageOrm messageInfo = qb.orderDesc(MessageOrmDao.Properties.Time)
                    .limit(1)
                    .unique();

            //transform
            return messageInfo == null ? null : mMessageTransformer.untransformed(messageInfo);

        }, null);
    }

    /**
     * 获取某个发送状态最新一条消息
     */
    @Override
    public Message latestMsg(String transportStatus) {
        // Searches across all chats, since there is no chat filter. Returns the single newest
        // message in the given transport status, or null.
        return dbOperation(dao -> {
            final MessageOrm messageInfo = dao.queryBuilder()
                    .where(MessageOrmDao.Properties.TransportStatus.eq(transportStatus))
                    .orderDesc(MessageOrmDao.Properties.Time)
                    .limit(1)
                    .build()
                    .unique();

            //transform
            return messageInfo == null ? null : mMessageTransformer.untransformed(messageInfo);

        }, null);
    }

    /**
     * 更新消息
     * - 首先删除msgId对应的消息
     * - 然后持久化msg
     *
     * @param msgOldId 更新消息对应的ID
     */
    @Override
    public Message update(Message msg, final String msgOldId) {
        // Runs delete and insert inside one transaction, so the message leaves its old id and
        // arrives under the new one together. The one-argument delete used here is the key-based
        // delete, not the chat-and-id overload above.
        return txOperation(dao -> {
            delete(msgOldId);
            create(msg);
            return msg;
        }, () -> msg);
    }

    @Override
    public void setRead(String sessionId, String chatType, String msgId) {
        // Marks unread messages of one chat and chat type as read. The optional msgId caps which
        // ones are affected.
        dbOperation(dao -> {

            boolean sessionEmpty = TextUtils.isEmpty(sessionId);
            boolean typeEmpty = TextUtils.isEmpty(chatType);
            // An empty chat id or chat type does nothing.
            if (sessionEmpty || typeEmpty) {
                return null;
            }

            // A null msgId skips the lookup. An empty string is still queried, and since it finds
            // nothing it also leads to the mark-everything branch.
            final MessageOrm old = msgId == null ? null
                    : dao.queryBuilder()
                    .where(MessageOrmDao.Properties.ChatId.eq(sessionId),
                            MessageOrmDao.Properties.Type.eq(chatType))
                    .where(MessageOrmDao.Properties.MsgSerId.eq(msgId))
                    .limit(1)
                    .unique();

            // Without an anchor every unread message in the chat is selected. With one, only
            // unread messages at or before the anchor's time are selected. For an anchor at 8000,
            // a row at 8000 is marked but one at 8001 is not.
            final List<MessageOrm> messageOrms = old == null
                    ? dao.queryBuilder()
                    .where(MessageOrmDao.Properties.ChatId.eq(sessionId),
                            MessageOrmDao.Properties.Type.eq(chatType),
                            MessageOrmDao.Properties.Read.eq(false))
                    .list()
                    : dao.queryBuilder()
                    .where(MessageOrmDao.Properties.ChatId.eq(sessionId),
                            MessageOrmDao.Properties.Type.eq(chatType),
                            MessageOrmDao.Properties.Read.eq(false),
                            MessageOrmDao.Properties.Time.le(old.getTime()))
                    .list();

            if (messageOrms != null && !messageOrms.isEmpty()) {
                // Each row is updated on its own statement inside dbOperation, not in one batched
                // transaction.
                for (MessageOrm messageOrm : messageOrms) {
                    messageOrm.setRead(true);
                    dao.update(messageOrm);
                }
            }

            return null;

        }, null);

    }

    /**
     * 获取未读消息
     */
    @Override
    public List<Message> listUnread(String sessionId, String unreadId, boolean equal) {
        return dbOperation(dao -> {

            // Both the chat id and the unread anchor id are required. Either one empty gives an
            // empty list.
            boolean sessionEmpty = TextUtils.isEmpty(sessionId);
            boolean msgIdEmpty = TextUtils.isEmpty(unreadId);

            if (sessionEmpty || msgIdEmpty) {
                return new ArrayList<>();
            }

            //根据unreadId获取对应消息
            final MessageOrm rst = dao.queryBuilder()
                    .where(MessageOrmDao.Properties.ChatId.eq(sessionId),
                            MessageOrmDao.Properties.MsgSerId.eq(unreadId))
                    .limit(1)
                    .unique();
            // An anchor that does not exist in this chat gives an empty list rather than every
            // unread message.
            if (rst == null) {
                return new ArrayList<>();
            }

            //消息Id对应的时间戳
            final long fromTime = rst.getTime();

            //for really sql query
            final QueryBuilder<MessageOrm> qb = dao.queryBuilder()
                    .where(MessageOrmDao.Properties.ChatId.eq(sessionId),
                            MessageOrmDao.Properties.Read.eq(false));
            // equal decides whether the anchor's own timestamp is included. With fromTime 1000,
            // true selects TIME >= 1000 and false selects TIME > 1000. No ordering is set, so the
            // row order is left to SQLite.
            if (equal) {
                qb.where(MessageOrmDao.Properties.Time.ge(fromTime));
            } else {
                qb.where(MessageOrmDao.Properties.Time.gt(fromTime));
            }

            final List<MessageOrm> messages = qb.build().list();

            //transform
            return messages == null ? new ArrayList<>() : mMessageTransformer.untransformed(messages);

        }, ArrayList::new);
    }

    @Override
    public List<Message> listWithMsgType(String sessionId, String endId, int msgType, boolean desc) {
        // Lists every message of one type in a chat, with no limit. An optional endId caps it at
        // that message's time, inclusively.
        return dbOperation(dao -> {
            if (TextUtils.isEmpty(sessionId)) {
                return new ArrayList<>();
            }

            MessageOrm tableItem = null;
            if (!TextUtils.isEmpty(endId)) {
                //根据msgSerId获取对应消息
                 tableItem = dao.queryBuilder()
                .where(MessageOrmDao.Properties.ChatId.eq(sessionId),
                        MessageOrmDao.Properties.MsgSerId.eq(endId))
                .limit(1)
                .unique();
            }

            //for really sql query
            final QueryBuilder<MessageOrm> qb = dao.queryBuilder()
                    .where(MessageOrmDao.Properties.ChatId.eq(sessionId),
                            MessageOrmDao.Properties.MsgType.eq(msgType));
            // A missing or unknown endId leaves the list unbounded in time.
            if (tableItem != null) {
                qb.where(MessageOrmDao.Properties.Time.le(tableItem.getTime()));
            }
            if (desc) {
                qb.orderDesc(MessageOrmDao.Properties.Time);
            } else {
                qb.orderAsc(MessageOrmDao.Properties.Time);
            }

            final List<MessageOrm> messages = qb.build().list();

            //transform
            return messages == null ? new ArrayList<>() : mMessageTransformer.untransformed(messages);

        }, ArrayList::new);
    }

    /**
     * 设置消息为已读
     *
     * @param msgId 设置为已读的消息ID
     */
    @Override
    public void setLocalRead(String sessionId, String msgId) {
        dbOperation(dao -> {

            // Marks messages read by server id, chat id or both. Only when both are empty does the
            // method return without querying.
            boolean notMsgId = TextUtils.isEmpty(msgId);
            boolean notSessionId = TextUtils.isEmpty(sessionId);
            if (notMsgId && notSessionId) {
                return null;
            }

            //for really query
            final QueryBuilder<MessageOrm> qb = dao.queryBuilder();
            // With only a msgId the match spans all chats. With only a sessionId every message in
            // that chat is marked read.
            if (!notMsgId) {
                qb.where(MessageOrmDao.Properties.MsgSerId.eq(msgId));
            }
            if (!notSessionId) {
                qb.where(MessageOrmDao.Properties.ChatId.eq(sessionId));
            }

            final List<MessageOrm> messages = qb.build().list();
            if (messages != null && !messages.isEmpty()) {
                for (MessageOrm message : messages) {
                    message.setRead(true);
                    dao.update(message);
                }
            }
            return null;
        }, null);
    }

    /**
     * 删除消息
     */
    @Override
    public void clearLocalMessage(String sessionId, String from, String to) {
        dbOperation(dao -> {

            // Deletes messages of one chat that lie strictly between two anchors. A missing or
            // unknown anchor leaves that side open, so two empty ids clear the whole chat.
            boolean notFrom = TextUtils.isEmpty(from);
            boolean notTo = TextUtils.isEmpty(to);

            MessageOrm orginFrom = null;
            MessageOrm orginTo = null;
            if (!notFrom) {
                // Anchor lookups here do not filter on chat id, so an id from another chat still
                // supplies a time bound.
                orginFrom = dao.queryBuilder()
                        .where(MessageOrmDao.Properties.MsgSerId.eq(from))
                        .limit(1)
                        .unique();
            }

            if (!notTo) {
                orginTo = dao.queryBuilder()
                        .where(MessageOrmDao.Properties.MsgSerId.eq(to))
                        .limit(1)
                        .unique();
            }

            final QueryBuilder<MessageOrm> qb = dao.queryBuilder();
            qb.where(MessageOrmDao.Properties.ChatId.eq(sessionId));

            if (orginFrom != null) {
                // Both bounds are exclusive, so the from and to messages themselves survive the
                // delete.
                qb.where(MessageOrmDao.Properties.Time.gt(orginFrom.getTime()));
            }
            if (orginTo != null) {
                qb.where(MessageOrmDao.Properties.Time.lt(orginTo.getTime()));
            }

            qb.buildDelete().executeDeleteWithoutDetachingEntities();

            return null;

        }, null);
    }

    /**
     * 获取本地消息列表
     */
    @Override
    public List<Message> localMessageExcludeMsgType(final String sessionId, final String from,
                                                    final String to, final boolean desc,
                                                    final int limit, final Integer[] msgTypes) {
        // Reads messages of one chat strictly between the from and to anchors. It applies
        // ordering, an optional limit and a list of excluded message types.
        return dbOperation(dao -> {

            boolean notFrom = TextUtils.isEmpty(from);
            boolean notTo = TextUtils.isEmpty(to);
            boolean notExclude = msgTypes == null || msgTypes.length == 0;

            MessageOrm orginFrom = null;
            MessageOrm orginTo = null;
            if (!notFrom) {
                // As in clearLocalMessage, the anchors are found by server id alone, across all
                // chats.
                orginFrom = dao.queryBuilder()
                        .where(MessageOrmDao.Properties.MsgSerId.eq(from))
                        .limit(1)
                        .unique();
            }

            if (!notTo) {
                orginTo = dao.queryBuilder()
                        .where(MessageOrmDao.Properties.MsgSerId.eq(to))
                        .limit(1)
                        .unique();
            }

            final QueryBuilder<MessageOrm> qb = dao.queryBuilder();
            qb.where(MessageOrmDao.Properties.ChatId.eq(sessionId));

            if (orginFrom != null) {
                qb.where(MessageOrmDao.Properties.Time.gt(orginFrom.getTime()));
            }
            if (orginTo != null) {
                qb.where(MessageOrmDao.Properties.Time.lt(orginTo.getTime()));
            }

            if (desc) {
                qb.orderDesc(MessageOrmDao.Properties.Time);
            } else {
                qb.orderAsc(MessageOrmDao.Properties.Time);
            }

            // A limit of zero or below means no limit.
            if (limit > 0) {
                qb.limit(limit);
            }

            // Each excluded type adds an ANDed MSG_TYPE<>type. A null or empty array excludes
            // nothing.
            if (!notExclude) {
                for (Integer type : msgTypes) {
                    qb.where(MessageOrmDao.Properties.MsgType.notEq(type));
                }
            }

            final List<MessageOrm> messageInfo = qb.build().list();

            //transform
            return messageInfo == null ? new ArrayList<>() : mMessageTransformer.untransformed(messageInfo);
        }, ArrayList::new);
    }

    /**
     * 获取附件消息列表
     */
    @Override
    public List<AttachMessage> localValidateAttachmentMessage(String sessionId, boolean desc, int... msgType) {
        // The true flag restricts the search to attachments whose download or upload has
        // succeeded. The rows are then turned into AttachMessage models.
        final List<MessageOrm> ormModels = searchAMessage(sessionId, desc, true, msgType);
        return mMessageTransformer.transform2AmList(ormModels);
    }

    /**
     * Shared search for attachment messages. It always requires transport status SUCCESS; vali
     * additionally requires a successful download or upload. An empty session id searches every
     * chat.
     */
    private List<MessageOrm> searchAMessage(String sessionId, boolean desc, boolean vali, int... msgType) {
        // A null or empty type list returns an empty list without querying.
        if (msgType == null || msgType.length == 0) {
            return new ArrayList<>();
        }

        final List<Integer> types = new ArrayList<>();
        // Types that MsgType does not classify as attachment messages are dropped before the
        // query. If none remain, the IN list is empty.
        for (int type : msgType) {
            if (MsgType.attachmentMsg(MsgType.create(type))) {
                types.add(type);
            }
        }

        return dbOperation(dao -> {

            final List<String> status = Arrays.asList(
                    AttachmentStatus.DownloadSuccess.code(),
                    AttachmentStatus.UploadSuccess.code());

            final QueryBuilder<MessageOrm> qb = dao.queryBuilder()
                    .where(MessageOrmDao.Properties.MsgType.in(types),
                            MessageOrmDao.Properties.TransportStatus.eq(TransportStatus.SUCCESS.code()));

            if (vali) {
                qb.where(MessageOrmDao.Properties.AttachmentStatus.in(status));//已下载或已上传的
            }

            if (!TextUtils.isEmpty(sessionId)) {
                // The chat filter uses IN with a single value, which matches the same rows as an
                // equality test.
                qb.where(MessageOrmDao.Properties.ChatId.in(sessionId));
            }

            if (desc) {
                qb.orderDesc(MessageOrmDao.Properties.Time);
            } else {
                qb.orderAsc(MessageOrmDao.Properties.Time);
            }

            // The rows are returned untransformed. Each caller picks its own conversion:
            // AttachMessage models or plain Messages.
            return qb.build().list();
        }, null);

    }

    @Override
    public List<Message> searchAttachmentMessage(String sessionId, boolean desc, int... msgType) {
        // The false flag skips the attachment-status filter. Any successfully transported message
        // of an attachment type is included, whatever its download state.
        final List<MessageOrm> messageInfo = searchAMessage(sessionId, desc, false, msgType);

        //transform to model and return
        return mMessageTransformer.untransformed(messageInfo);

    }

    @Override
    public void clearAllMessage() {
        // Removes every row in the message table across all chats.
        dbOperation(dao -> {
            dao.deleteAll();
            return null;
        }, null);
    }

    @Override
    public List<Message> searchByKeyword(String sessionId, String keyword, boolean desc) {

        // An empty chat id or keyword returns an empty list before any database access.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(keyword)) {
            return new ArrayList<>();
        }

        // Only successfully transported messages of the chat are searched.
        return dbOperation(dao -> {

            //for really sql query
            final QueryBuilder<MessageOrm> qb = dao.queryBuilder()
                    .where(MessageOrmDao.Properties.ChatId.eq(sessionId),
                            MessageOrmDao.Properties.TransportStatus.eq(TransportStatus.SUCCESS.code()));

            //拼接关键词匹配串
            final String[] keyList = filterKeyword(keyword);

            if (keyList.length <= 0) {
                return new ArrayList<>();
            }

            // A single pattern is applied as one LIKE on the message column.
            if (keyList.length == 1) {
                qb.where(MessageOrmDao.Properties.Message.like(keyList[0]));
            }
            if (keyList.length >= 2) {

                final WhereCondition[] conditions = new WhereCondition[keyList.length - 2];

                for (int i = 2; i < keyList.length; i++) {
                    conditions[i - 2] = MessageOrmDao.Properties.Message.like(keyList[i]);
                }

                qb.whereOr(
                        MessageOrmDao.Properties.Message.like(keyList[0]),
                        MessageOrmDao.Properties.Message.like(keyList[1]),
                        conditions
                );
            }

            if (desc) {
                qb.orderDesc(MessageOrmDao.Properties.Time);
            } else {
                qb.orderAsc(MessageOrmDao.Properties.Time);
            }

            final List<MessageOrm> messageInfo = qb.build().list();

            return mMessageTransformer.untransformed(messageInfo);

        }, ArrayList::new);
    }

    /**
     * Wraps the keyword in a JSON-shaped LIKE pattern. The keyword "hi" becomes {"txt":"%hi%"},
     * which matches a stored text that starts with {"txt":", ends with "} and contains hi in
     * between. Since LIKE treats % and _ as wildcards, those characters in the keyword act as
     * wildcards too.
     */
    private String[] filterKeyword(String keyword) {
        // 匹配消息JSON中txt字段包含关键词的记录
        final String keyText = "{\"txt\":\"%" + keyword + "%\"}";

        return new String[]{keyText};
    }

    @Override
    public List<Message> searchBySourceId(String sessionId, String sourceId, final String atMsgId,
                                          boolean desc, int limit, int... excludeMsgType) {

        // An empty chat id or source id returns an empty list.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(sourceId)) {
            return new ArrayList<>();
        }

        return dbOperation(dao -> {

            MessageOrm rst = null;
            // Only a null atMsgId skips the anchor lookup. When an anchor is found, only messages
            // strictly older than it are returned.
            if (atMsgId != null) {
                rst = dao.queryBuilder()
                        .where(MessageOrmDao.Properties.ChatId.eq(sessionId),
                                MessageOrmDao.Properties.MsgSerId.eq(atMsgId))
                        .limit(1)
                        .unique();
            }

            //for really sql query
            final QueryBuilder<MessageOrm> qb = dao.queryBuilder()
                    .where(MessageOrmDao.Properties.ChatId.eq(sessionId))
                    .limit(limit)
                    .where(MessageOrmDao.Properties.SourceId.eq(sourceId));

            if (rst != null) {
                final long fromTime = rst.getTime();
                qb.where(MessageOrmDao.Properties.Time.lt(fromTime));
            }

            if (desc) {
                qb.orderDesc(MessageOrmDao.Properties.Time);
            } else {
                qb.orderAsc(MessageOrmDao.Properties.Time);
            }

            final List<MessageOrm> messageInfo = qb.build().list();

            return mMessageTransformer.untransformed(messageInfo);

        }, ArrayList::new);
    }

    /**
     * Groups a chat's messages by calendar day. TIME is taken as milliseconds, divided by 1000 and
     * formatted as a UTC date, so TIME 86400000 falls on 1970-01-02. With no aggregate in the
     * select, SQLite chooses which row of each day supplies MSG_SER_ID and TIME.
     */
    private static final String TIME_CATEGORY_SQL =
            "SELECT strftime('%Y-%m-%d',TIME/1000,'unixepoch') AS DAY_STR,MSG_SER_ID,TIME " +
                    "from MESSAGE where CHAT_ID=? " +
                    "GROUP BY strftime('%Y-%m-%d',TIME/1000,'unixepoch') ";

    /**
     * 按时间分类搜索消息
     *
     * @param sessionId 会话Id
     * @param timeValue 时间戳
     */
    @Override
    public List<MessageByTime> searchByTimeCategory(String sessionId, TimeValue timeValue, boolean desc) {
        // An empty chat id returns an empty list.
        if (TextUtils.isEmpty(sessionId)) {
            return new ArrayList<>();
        }

        return dbOperation(dao -> {
            List<MessageByTime> messageInfo = new ArrayList<>();

            //根据指定寸句进行查询
            final StringBuilder builder = new StringBuilder(TIME_CATEGORY_SQL);
            // Only descending order appends an ORDER BY. Otherwise the row order is left to
            // SQLite.
            if (desc) {
                builder.append("ORDER BY TIME desc");
            }

            // The chat id is bound as a parameter rather than concatenated into the SQL.
            Cursor cursor = dao.getDatabase().rawQuery(builder.toString(), new String[]{sessionId});

            // The null check lets a null cursor simply yield an empty list. Each grouped row
            // produces one MessageByTime built from its time and message id.
            while (cursor != null && cursor.moveToNext()) {
                final String timeStr = cursor.getString(cursor.getColumnIndex("DAY_STR"));
                final String msgId = cursor.getString(cursor.getColumnIndex("MSG_SER_ID"));
                final long timeValueRst = cursor.getLong(cursor.getColumnIndex("TIME"));

                //Build data model
                MessageByTime msgInfo = new MessageByTime(timeValueRst, msgId);
                messageInfo.add(msgInfo);
            }
            // The cursor is closed after reading. Because this is a quiet close, errors while
            // closing are not reported to the caller.
            IOUtil.closeQuietly(cursor);

            return messageInfo;
        }, ArrayList::new);
    }

    @Override
    public List<Message> listMessageWithGap(String sessionId, String endId, String startId, boolean reverse,
                                            boolean isExcludeStartId, boolean isExcludeEndId, boolean desc) {

        // An empty chat id returns an empty list.
        if (TextUtils.isEmpty(sessionId)) {
            return new ArrayList<>();
        }

        return dbOperation(dao -> {

            // endInfo is looked up from startId and startInfo from endId. The bounds below follow
            // these variable names, so isExcludeEndId governs the bound taken from startId's row.
            MessageOrm endInfo = null;
            if (!TextUtils.isEmpty(startId)) {
                endInfo = dao.queryBuilder()
                        .where(MessageOrmDao.Properties.ChatId.eq(sessionId),
                        MessageOrmDao.Properties.MsgSerId.eq(startId))
                        .limit(1)
                        .unique();
            }

            MessageOrm startInfo = null;
            if (!TextUtils.isEmpty(endId)) {
                startInfo = dao.queryBuilder()
                        .where(MessageOrmDao.Properties.ChatId.eq(sessionId),
                                MessageOrmDao.Properties.MsgSerId.eq(endId))
                        .limit(1)
                        .unique();
            }

            //query message between table items
            final QueryBuilder<MessageOrm> qb = dao.queryBuilder()
                    .where(MessageOrmDao.Properties.ChatId.eq(sessionId));

            if (endInfo != null) {
                // With reverse false, endInfo's time is an upper bound; with reverse true it is a
                // lower bound. Given an anchor at 3000 and reverse false, the condition is TIME <=
                // 3000, or TIME < 3000 when excluded.
                if (reverse) {
                    if (isExcludeEndId){
                        qb.where(MessageOrmDao.Properties.Time.gt(endInfo.getTime()));
                    } else {
                        qb.where(MessageOrmDao.Properties.Time.ge(endInfo.getTime()));
                    }
                } else {
                    if (isExcludeEndId){
                        qb.where(MessageOrmDao.Properties.Time.lt(endInfo.getTime()));
                    } else {
                        qb.where(MessageOrmDao.Properties.Time.le(endInfo.getTime()));
                    }
                }
            }

            if (startInfo != null) {
                // startInfo supplies the opposite side of the window: an upper bound when reverse
                // is true and a lower bound otherwise. Whether its own timestamp counts depends on
                // isExcludeStartId. An unknown id leaves that side open.
                if (reverse) {
                    if (isExcludeStartId) {
                        qb.where(MessageOrmDao.Properties.Time.lt(startInfo.getTime()));
                    } else {
                        qb.where(MessageOrmDao.Properties.Time.le(startInfo.getTime()));
                    }
                } else {
                    if (isExcludeStartId) {
                        qb.where(MessageOrmDao.Properties.Time.gt(startInfo.getTime()));
                    } else {
                        qb.where(MessageOrmDao.Properties.Time.ge(startInfo.getTime()));
                    }
                }
            }

            if (desc) {
                qb.orderDesc(MessageOrmDao.Properties.Time);
            } else {
                qb.orderAsc(MessageOrmDao.Properties.Time);
            }

            final List<MessageOrm> messages = qb.build().list();

            //transform
            return messages == null ? new ArrayList<>() : mMessageTransformer.untransformed(messages);
        }, ArrayList::new);
    }

    @Override
    public List<Message> listMessages(String sessionId, String fromId, boolean includeFromId,
                                      String toId, boolean includeToId, int[] msgTypes, int limit, boolean desc) {

        // A null or empty type list, or a limit of exactly zero, returns an empty list. A negative
        // limit later means no limit.
        if (msgTypes == null || msgTypes.length <= 0 || limit == 0) {
            return new ArrayList<>();
        }

        return dbOperation(dao -> {

            final boolean notFrom = TextUtils.isEmpty(fromId);
            final boolean noTo = TextUtils.isEmpty(toId);

            //query message between table items
            final QueryBuilder<MessageOrm> qb = dao.queryBuilder()
                    .where(MessageOrmDao.Properties.ChatId.eq(sessionId));

            // Template for a time bound taken from a subquery, so the anchor's time is resolved
            // inside SQL rather than by a separate lookup. T is the main table alias used by the
            // builder. With includeFromId true, the result is a condition such as T.<time> >=
            // (SELECT TM.<time> FROM MESSAGE AS TM WHERE TM.<msg id>=?).
            String projection =  "T.%1$s %2$s (SELECT TM.%1$s FROM %3$s AS TM WHERE TM.%4$s=?)";

            String fromCondition = String.format(projection,
                    MessageOrmDao.Properties.Time.columnName,
                    includeFromId ? ">=" : ">",
                    "MESSAGE",
                    MessageOrmDao.Properties.MsgSerId.columnName);
            // The id is bound to the subquery's placeholder. If no row has that id, the subquery
            // yields NULL, the comparison is never true, and the result is empty. The subquery
            // does not filter on chat id.
            if (!notFrom) {
                qb.where(new WhereCondition.StringCondition(fromCondition, fromId));
            }

            String toCondition = String.format(projection,
                    MessageOrmDao.Properties.Time.columnName,
                    includeToId ? "<=" : "<",
                    "MESSAGE",
                    MessageOrmDao.Properties.MsgSerId.columnName);
            if (!noTo) {
                qb.where(new WhereCondition.StringCondition(toCondition, toId));
            }

            // The ints are boxed one by one because Arrays.asList on an int[] would produce a
            // single-element list holding the array.
            final Integer[] includeMsgTypes = new Integer[msgTypes.length];
            for (int x = 0; x < includeMsgTypes.length; x++) {
                includeMsgTypes[x] = msgTypes[x];
            }
            qb.where(MessageOrmDao.Properties.MsgType.in(Arrays.asList(includeMsgTypes)));

            if (desc) {
                qb.orderDesc(MessageOrmDao.Properties.Time);
            } else {
                qb.orderAsc(MessageOrmDao.Properties.Time);
            }

            // Only a positive limit is applied. Zero was already rejected, so a negative value
            // returns every matching row.
            if (limit > 0) {
                qb.limit(limit);
            }

            final List<MessageOrm> messages = qb.build().list();

            //transform
            return messages == null ? new ArrayList<>() : mMessageTransformer.untransformed(messages);
        }, ArrayList::new);
    }
}
