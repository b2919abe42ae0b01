/*
 * Stores and queries address-book users in the greenDAO user table, converting between User models
 * and UserOrm rows through the injected transformer. Each public method builds its query or write
 * inside a DbOperationCallback and passes it to the inherited dbOperation, which supplies the
 * session's UserOrmDao. An optional DefaultCallback gives the fallback result. Bulk saves and
 * createIfNotExist also pass each written row to the inherited memory cache, which knows rows by
 * the name and id pair that getNameId returns. Search, contact lookup and name edits work directly
 * on the table.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.google.inject.Inject;
import com.ixlaren.addressBook.dao.UserDao;
import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.model.UserContacts;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractNameIdDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.UserOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.UserOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.UserOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * The String type argument matches the user id used as the row key, as dao.load(userId) below
 * shows.
 */
public class UserDaoImpl extends AbstractNameIdDao<User, UserOrm, String,
        UserOrmDao> implements UserDao {

    @Inject
    UserOrmTransformer mUserOrmTransformer;

    @Override
    protected ITransformer<User, UserOrm> getTransformer() {
        return mUserOrmTransformer;
    }

    @Nullable
    @Override
    protected UserOrmDao getOperateDao(DaoSession session) {
        return session.getUserOrmDao();
    }

    @Override
    protected Pair<String, String> getNameId(@NonNull UserOrm modelOrm) {
        // Gives the base class the display name first and the user id second for each row.
        return new Pair<String, String>(modelOrm.getName(), modelOrm.getUserId());
    }

    @Override
    public void saveUserList(List<User> userList) {
        // Delegates with a null organ so that both save paths share one conversion and one write.
        saveUserListBlowOrgan(null, userList);
    }

    @Override
    public void saveUserListBlowOrgan(Organ organ, List<User> userList) {
        // For a null or empty list, nothing is converted and no database work starts.
        if (userList == null || userList.isEmpty()) {
            return;
        }
        // A null result from the transformer also ends the call without writing.
        final List<UserOrm> converted = mUserOrmTransformer.transform(organ, userList);
        if (converted == null) {
            return;
        }
        dbOperation(new DbOperationCallback<UserOrm, UserOrmDao, Void>() {

            @Override
            public Void operate(@Nullable UserOrmDao dao) {
                // One transaction inserts or replaces every converted row, so a row with an
                // existing user id is overwritten. The cache is fed only after the whole batch is
                // written.
                dao.insertOrReplaceInTx(converted);
                for (UserOrm orm : converted) {
                    updateMemoryCache(orm);
                }
                return null;
            }
        }, null);
    }

    @Override
    public void createIfNotExist(User tst) {
        if (tst == null) {
            return;
        }
        final UserOrm orm = mUserOrmTransformer.transform(tst);
        if (orm == null) {
            return;
        }
        dbOperation(new DbOperationCallback<UserOrm, UserOrmDao, Void>() {

            @Override
            public Void operate(@Nullable UserOrmDao dao) {
                // An existing row is left untouched, but the cache update below runs in both
                // cases. The cache can therefore hold the passed user even when the stored row
                // differs.
                if (dao.load(orm.getUserId()) == null) {
                    dao.insertOrReplace(orm);
                }
                updateMemoryCache(orm);
                return null;
            }
        }, null);
    }

    @Override
    public List<User> searchOffline(String keyword, final int maxSize) {
        // A null or empty keyword returns an empty list without touching the database.
        if (TextUtils.isEmpty(keyword)) {
            return new ArrayList<>();
        }
        // Wrapping the keyword in % makes LIKE a substring match: keyword "li" becomes "%li%",
        // which matches both "Ali" and "Lily".
        final String kw = "%" + keyword + "%";
        return dbOperation(new DbOperationCallback<UserOrm, UserOrmDao, List<User>>() {
            @Override
            public List<User> operate(@Nullable UserOrmDao dao) {
                // Matches the name, the full pinyin or the short pinyin
                QueryBuilder<UserOrm> qb = dao.queryBuilder()
                        .whereOr(UserOrmDao.Properties.Name.like(kw), UserOrmDao.Properties.FillPY.like(kw), new WhereCondition[]{UserOrmDao.Properties.ShortPY.like(kw)});
                // A maxSize of zero or less means no limit on the number of rows.
                if (maxSize > 0) {
                    qb.limit(maxSize);
                }
                List<UserOrm> retList = qb.build().list();
                if (retList == null) {
                    retList = new ArrayList<>();
                }
                // Matching rows come back as User models. The DefaultCallback below gives an empty
                // list as the fallback instead of null.
                return mUserOrmTransformer.untransformed(retList);
            }
        }, new DefaultCallback<List<User>>() {
            @Override
            public List<User> getDefaultValue() {
                return new ArrayList<>();
            }
        });
    }

    @Override
    public UserContacts getUserContacts(final String userId) {
        return dbOperation(new DbOperationCallback<UserOrm, UserOrmDao, UserContacts>() {
            @Override
            public UserContacts operate(@Nullable UserOrmDao dao) {
                // Reads only these five columns with raw SQL and binds the user id as a query
                // parameter.
                Cursor rawQuery = dao.getDatabase().rawQuery("SELECT BIRTHDAY,QQ,WEI_XIN," +
                        "ID_NUMBER,ROOM FROM USER WHERE USER_ID=?", new String[]{userId});
                UserContacts result = null;
                // Only the first matching row is read. When no row matches, result stays null and
                // the method returns null.
                if (rawQuery != null && rawQuery.moveToNext()) {
                    String birthDay = rawQuery.getString(rawQuery.getColumnIndex("BIRTHDAY"));
                    String qq = rawQuery.getString(rawQuery.getColumnIndex("QQ"));
                    String wechat = rawQuery.getString(rawQuery.getColumnIndex("WEI_XIN"));
                    String idNumber = rawQuery.getString(rawQuery.getColumnIndex("ID_NUMBER"));
                    String room = rawQuery.getString(rawQuery.getColumnIndex("ROOM"));
                    result = new UserContacts(birthDay, qq, wechat,
                            idNumber, room);
                }
                // The cursor is closed whether or not a row was found.
                if (rawQuery != null) {
                    rawQuery.close();
                }
                return result;
            }
        }, null);
    }

    @Override
    public boolean saveOrUpdateName(final String userId, final String userName) {
        // A blank id or blank name returns false before any database work.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName)) {
            return false;
        }
        return dbOperation(new DbOperationCallback<UserOrm, UserOrmDao, Boolean>() {
            @Override
            public Boolean operate(@Nullable UserOrmDao dao) {
                UserOrm userOrm = dao.load(userId);
                // An existing row keeps all its other columns; only the name changes.
                if (userOrm != null) {
                    userOrm.setName(userName);
                    dao.update(userOrm);
                } else {
                    // When no row exists for this id, a new row holding only the id and the name
                    // is inserted.
                    userOrm = new UserOrm();
                    userOrm.setUserId(userId);
                    userOrm.setName(userName);
                    dao.insertOrReplace(userOrm);
                }
                return true;
            }
        }, new DefaultCallback<Boolean>() {
            @Override
            public Boolean getDefaultValue() {
                // Supplies false as the fallback result of the name update.
                return false;
            }
        });
    }
}
