/*
 * Generic CRUD base that converts between a domain Model and its greenDAO entity through the
 * subclass's ITransformer. Each operation runs through OperateDao's dbOperation, which receives
 * the dao work plus a supplier of a default result. Null arguments and null conversion results
 * skip the database call rather than failing.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao;

import com.ixlaren.dao.JimGenericDao;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 扩展了JimGenericDao的基础dao实现类
 */
@SuppressWarnings("all")
public abstract class AbstractOperateDao<Model, OrmModel, PK, Dao extends AbstractDao<OrmModel, PK>>
        extends OperateDao<Model, OrmModel, PK, Dao> implements JimGenericDao<Model, PK> {

    protected abstract ITransformer<Model, OrmModel> getTransformer();

    @Override
    public Model create(Model model) {
        return dbOperation(dao -> {
            if (model != null) {
                OrmModel ormModel = getTransformer().transform(model);
                if (ormModel != null) {
                    // insertOrReplace overwrites a row with an existing key rather than rejecting
                    // it. The caller's own model is returned, not a reloaded row.
                    dao.insertOrReplace(ormModel);
                }
            }
            return model;
        }, () -> model);
    }

    @Override
    public Model get(PK pk) {
        return dbOperation(dao -> {
            if (pk != null) {
                OrmModel ormModel = dao.load(pk);
                if (ormModel != null) { return getTransformer().untransformed(ormModel); }
            }
            // A null key or a missing row yields null.
            return null;
        }, null);
    }

    @Override
    public List<Model> list() {
        return dbOperation(dao -> {
            List<OrmModel> ormModelList = dao.loadAll();
            List<Model> modelList;
            if (ormModelList != null) {
                modelList = getTransformer().untransformed(ormModelList);
                if (modelList != null) { return modelList; }
            }
            // Callers always get a list: an empty list replaces a null load or a null conversion.
            return new ArrayList<>();
        }, ArrayList::new);
    }

    @Override
    public Model update(Model model) {
        return dbOperation(dao -> {
            if (model != null) {
                OrmModel ormModel = getTransformer().transform(model);
                if (ormModel != null) {
                    // This issues an UPDATE by key, so unlike create it does not add a missing
                    // row.
                    dao.update(ormModel);
                }
            }
            return model;
        }, () -> model);
    }

    @Override
    public void delete(PK pk) {
        dbOperation(dao -> {
            if (pk != null) {
                dao.deleteByKey(pk);
            }
            return null;
        }, null);
    }

    public List<Model> createList(List<Model> modelList) {
        return dbOperation(dao -> {
            if (modelList != null) {
                List<OrmModel> ormModelList = getTransformer().transform(modelList);
                if (ormModelList != null) {
                    // The whole list is written in one transaction by insertOrReplaceInTx instead
                    // of one call per item.
                    dao.insertOrReplaceInTx(ormModelList);
                }
            }
            return modelList;
        }, () -> modelList);
    }
}
