/*
 * Wraps a greenDAO AbstractDao with null-tolerant create, read, update, delete and batch-insert
 * helpers. These helpers convert domain models to ORM rows and back through an ITransformer. Every
 * helper goes through dbOperation, which fetches the session from DbManager and the subclass's Dao
 * on each call. It then runs the handle branch if a Dao exists and the notHandle branch otherwise.
 * txOperation runs the same dispatch inside a session transaction.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao;

import android.support.annotation.Nullable;

import com.ixlaren.mmbusinesslogiclayer.db.DbManager;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 操作Dao
 */
public abstract class OperateDao<Model, OrmModel, PK, Dao extends AbstractDao<OrmModel, PK>> {

    /**
     * May return null; every operation starts here, so a missing session sends each call down its
     * fallback path.
     */
    @Nullable
    private DaoSession getSession() {
        return DbManager.get().dbOperate();
    }

    @Nullable
    private Dao getOperateDao() {
        DaoSession daoSession = getSession();
        // Short-circuits on a null session so subclasses never receive one.
        return daoSession != null ? getOperateDao(daoSession) : null;
    }

    @Nullable
    protected abstract Dao getOperateDao(DaoSession session);

    /**
     * 创建一个对象
     *
     * @param model       领域对象
     * @param transformer 转换器
     * @return
     */
    public Model create(final Model model, final ITransformer<Model, OrmModel> transformer) {
        // Returns the caller's model both when it was written and when no Dao exists, so the
        // result does not show whether anything was stored. A null model or a null transform
        // result skips the insertOrReplace.
        return dbOperation(dao -> {
            if (model != null) {
                OrmModel ormModel = transformer.transform(model);
                if (ormModel != null) {
                    dao.insertOrReplace(ormModel);
                }
            }
            return model;
        }, () -> model);
    }

    /**
     * 根据主键获取对象
     *
     * @param id          主键
     * @param transformer 转换器
     * @return
     */
    public Model get(final PK id, final ITransformer<Model, OrmModel> transformer) {
        // Returns null for a null id, a missing row, or no Dao.
        return dbOperation(dao -> {
            if (id != null) {
                OrmModel ormModel = dao.load(id);
                if (ormModel != null) {
                    return transformer.untransformed(ormModel);
                }
            }
            return null;
        }, null);
    }

    /**
     * 获取列表
     *
     * @param transformer 转换器
     * @return
     */
    public List<Model> list(final ITransformer<Model, OrmModel> transformer) {
        // Never returns null: no Dao, a null loadAll result or a null conversion each give a new
        // empty list.
        return dbOperation(dao -> {
            List<OrmModel> ormModels = dao.loadAll();
            if (ormModels != null) {
                List<Model> models = transformer.untransformed(ormModels);
                if (models != null) {
                    return models;
                }
            }

            return new ArrayList<>();
        }, ArrayList::new);
    }

    /**
     * 更新对象
     *
     * @param model       领域对象
     * @param transformer 转换器
     * @return 返回更新之后的领域对象
     */
    public Model update(final Model model, final ITransformer<Model, OrmModel> transformer) {
        // Uses update instead of insertOrReplace, so only a row whose key already exists is
        // changed; the input model is returned in every case.
        return dbOperation(dao -> {
            if (model != null) {
                OrmModel ormModel = transformer.transform(model);
                if (ormModel != null) {
                    dao.update(ormModel);
                }
            }

            return model;
        }, () -> model);
    }

    /**
     * 根据主键删除对象
     *
     * @param id 主键
     */
    public void delete(final PK id) {
        // A null id deletes nothing; nothing is returned, so callers cannot tell whether the
        // delete ran.
        dbOperation(dao -> {
            if (id != null) {
                dao.deleteByKey(id);
            }
            return null;
        }, null);
    }

    /**
     * 创建列表
     *
     * @param models      领域对象列表
     * @param transformer 转换器
     * @return 返回领域对象列表
     */
    public List<Model> createList(final List<Model> models, final ITransformer<Model, OrmModel> transformer) {
        // All rows go through insertOrReplaceInTx in one transaction. The same list passed in is
        // returned, also when it is null or no Dao exists.
        return dbOperation(dao -> {
            if (models != null) {
                List<OrmModel> ormModels = transformer.transform(models);
                if (ormModels != null) {
                    dao.insertOrReplaceInTx(ormModels);
                }
            }
            return models;
        }, () -> models);
    }

    /**
     * 数据操作处理回调
     *
     * @param <Dao>
     * @param <R>
     */
    public interface DaoHandler<Dao extends AbstractDao, R> {

        /**
         * 进行数据库操作
         *
         * @return
         */
        R handle(Dao dao);

        /**
         * 数据库操作失败（比如Dao为null）时调用
         */
        R notHandle();
    }

    /**
     * 进行数据库操作
     */
    protected <T> T dbOperation(DaoHandler<Dao, T> handler) {
        // The Dao is fetched again on every call, following whatever session DbManager currently
        // returns.
        final Dao dao = getOperateDao();
        return dao != null ? handler.handle(dao) : handler.notHandle();
    }

    /**
     * Lambda callers bind to this overload because DbOperationCallback is an abstract class, not a
     * lambda target. A null handleFunc falls back to notHandle, and a null notHandleFunc makes
     * that fallback return null.
     */
    protected <T> T dbOperation(final Func1<Dao, T> handleFunc, Func0<T> notHandleFunc) {
        return dbOperation(new DaoHandler<Dao, T>() {
            @Override
            public T handle(Dao dao) {
                return handleFunc != null ? handleFunc.call(dao) : notHandle();
            }

            @Override
            public T notHandle() {
                return notHandleFunc != null ? notHandleFunc.call() : null;
            }
        });
    }

    /**
     * 数据库操作回调，Dao可用时调用operate
     */
    protected static abstract class DbOperationCallback<OrmModel, Dao extends AbstractDao<OrmModel, ?>, R> {
        public abstract R operate(@Nullable Dao dao);
    }

    /**
     * 数据库不可用（比如Dao为null）时提供默认返回值
     */
    protected static abstract class DefaultCallback<R> {
        public abstract R getDefaultValue();
    }

    /**
     * 进行数据库操作，没有Dao时返回defaultCallback的默认值（defaultCallback为null时返回null）
     */
    protected <T> T dbOperation(final DbOperationCallback<OrmModel, Dao, T> callback, final DefaultCallback<T> defaultCallback) {
        return dbOperation(new DaoHandler<Dao, T>() {
            @Override
            public T handle(Dao dao) {
                return callback.operate(dao);
            }

            @Override
            public T notHandle() {
                return defaultCallback != null ? defaultCallback.getDefaultValue() : null;
            }
        });
    }

    /**
     * 数据库事务操作
     */
    protected <T> T txOperation(final DaoHandler<Dao, T> handler) {
        // With no session this returns null without calling notHandle. Otherwise the session is
        // fetched again inside dbOperation, and the handler runs in callInTxNoException, which
        // rethrows checked exceptions wrapped in DaoException.
        DaoSession daoSession = getSession();
        if (daoSession != null) {
            return daoSession.callInTxNoException(() -> dbOperation(handler));
        }
        return null;
    }

    /**
     * Same null handling as the Func-based dbOperation, except that a missing session returns null
     * before notHandleFunc is consulted.
     */
    protected <T> T txOperation(final Func1<Dao, T> handleFunc, Func0<T> notHandleFunc) {
        return txOperation(new DaoHandler<Dao, T>() {
            @Override
            public T handle(Dao dao) {
                return handleFunc != null ? handleFunc.call(dao) : notHandle();
            }

            @Override
            public T notHandle() {
                return notHandleFunc != null ? notHandleFunc.call() : null;
            }
        });
    }
}
