/*
 * Persists chat sessions as SessionOrm rows, converting through the injected
 * SessionOrmTransformer. Bulk saves first pass each Session through ApplySessionBeforeUpdateHelper
 * with the session and setting services, then insert or replace all rows. Single creates can also
 * store the session's last message through MessageDao before writing the session row. Reads filter
 * or sort with greenDAO queries, except findKeptMsgId, which runs raw SQL on the SESSION table.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.database.Cursor;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.memobile.utils.io.IOUtil;
import com.ixlaren.message.dao.MessageDao;
import com.ixlaren.message.dao.SessionDao;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.SessionOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.SessionOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.SessionOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ApplySessionBeforeUpdateHelper;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;
import com.ixlaren.settings.service.SettingService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class SessionDaoImpl extends AbstractOperateDao<Session, SessionOrm, String, SessionOrmDao> implements SessionDao {
    @Inject
    SessionOrmTransformer mSessionTransformer;
    @Inject SessionService mSessionService;
    @Inject SettingService mSettingService;
    @Inject
    MessageDao mMessageDao;

    @Override
    protected ITransformer<Session, SessionOrm> getTransformer() {
        return mSessionTransformer;
    }

    @Nullable
    @Override
    protected SessionOrmDao getOperateDao(DaoSession daoSession) {
        return daoSession.getSessionOrmDao();
    }

    @Override
    public void delete(String sessionType, String sessionId) {
        delete(sessionId);
    }

    @Override
    public void saveList(long fromTime, List<Session> models) {
        txOperation(dao -> {
                    if (models == null || models.isEmpty()) {
                        return null;
                    }
                    for (Session session : models) {
                        ApplySessionBeforeUpdateHelper.apply2Session(mSessionService, mSettingService, session);
                    }
                    List<SessionOrm> sessionOrms = mSessionTransformer.transform(models);
                    if(sessionOrms != null) {
                        dao.insertOrReplaceInTx(sessionOrms);
                    }
                    return null;
                } , null
        );

    }

    @Override
    public List<Session> list(long fromTime) {
        return list();
    }

    @Override
    public List<Session> listBySessionType(String sessionType) {
        return dbOperation(dao -> {
            List<Session> result;
            if (TextUtils.isEmpty(sessionType)) {
                result = new ArrayList<>();
            } else {
                List<SessionOrm> oms = dao.queryBuilder().where(SessionOrmDao.Properties.Type.like(sessionType))
                        .orderDesc(SessionOrmDao.Properties.SessionTime).build().list();
                if (oms == null) {
                    oms = new ArrayList<>();
                }
                result = mSessionTransformer.untransformed(oms);
            }
            return result;
        },
        ArrayList::new);
    }

    @Override
    public void clearAllSessions() {
        dbOperation(
                daoSessionOrmDao -> {
                    daoSessionOrmDao.deleteAll();
                    return null;
                }
                , null
        );
    }

    @Override
    public String findKeptMsgId(final String sessionId) {
        if (sessionId == null) {
            return null;
        }
        return dbOperation(dao -> {
                    String result = null;
                    String sql = "select MSG_SER_ID from SESSION where CHAT_ID=?";
                    Cursor c = dao.getDatabase().rawQuery(sql, new String[]{sessionId});
                    if(c != null && c.moveToNext()){
                        result = c.getString(c.getColumnIndex("MSG_SER_ID"));
                    }
                    IOUtil.closeQuietly(c);
                    return result;
                },
                null);
    }

    @Override
    public Session create(Session session) {
        return create(session, true);
    }

    @Override
    public Session createNotAssociate(Session session) {
        return create(session, false);
    }

    /**
     * Shared by create and createNotAssociate. When needAssociateLastMsg is true, the session's
     * last message is created through MessageDao before the session row is written. If the
     * transformer returns null, nothing is stored, yet the session is still returned.
     */
    private Session create(Session session, boolean needAssociateLastMsg) {
        return txOperation(dao -> {
                    SessionOrm orm = mSessionTransformer.transform(session);
                    if (orm != null) {
                        if(needAssociateLastMsg){
                            Message lastMessage = session.getLastMessage();
                            if(lastMessage != null) {
                                mMessageDao.create(lastMessage);
                            }
                        }
                        dao.insertOrReplace(orm);
                    }
                    return session;
                } , null
        );
    }

}
