/*
 * Keeps file-receive records and returns those created within a recent time window, newest first.
 * Everything else goes through the shared DAO helpers.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.support.annotation.Nullable;

import com.google.inject.Inject;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.FileIdMappingOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.db.table.FileRecvOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.FileRecvOrmDao;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;
import com.ixlaren.resource.dao.FileRecvDao;
import com.ixlaren.resource.model.FileRecv;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.Property;

/**
 * 文件收取记录表
 */
public class FileRecvDaoImpl extends AbstractOperateDao<FileRecv, FileRecvOrm, String, FileRecvOrmDao> implements FileRecvDao {

    @Inject
    FileIdMappingOrmTransformer mTransformer;

    @Override
    protected ITransformer<FileRecv, FileRecvOrm> getTransformer() {
        return mTransformer;
    }

    @Nullable
    @Override
    protected FileRecvOrmDao getOperateDao(DaoSession session) {
        return session.getFileRecvOrmDao();
    }

    @Override
    public List<FileRecv> loadRecentlyFileRecv(long recentTime, TimeUnit unit) {
        return dbOperation(dao -> {
            // A negative window returns the result of list() instead of a filtered query.
            if (recentTime < 0) {
                return list();
            }
            // Example: recentTime 2 with TimeUnit.HOURS gives 7,200,000 ms, so rows with
            // CreateTime at or after now minus two hours are returned. toMillis saturates at
            // Long.MAX_VALUE instead of overflowing.
            long mills = unit.toMillis(recentTime);

            long startTime = System.currentTimeMillis() - mills;
            // A window reaching back to the epoch or beyond leaves no useful lower bound, so
            // list() is returned instead.
            if (startTime <= 0) {
                return list();
            }

            List<FileRecvOrm> fileRecvOrms =
                    dao.queryBuilder().where(FileRecvOrmDao.Properties.CreateTime.ge(Long.valueOf(startTime))).orderDesc(new Property[]{FileRecvOrmDao.Properties.CreateTime}).list();

            // A null query result or a null conversion becomes an empty list, and the fallback for
            // a missing Dao is also an empty list.
            List<FileRecv> fileRecvs = null;
            if (fileRecvOrms != null) {
                fileRecvs = mTransformer.untransformed(fileRecvOrms);
            }

            if (fileRecvs == null) {
                fileRecvs = new ArrayList<>();
            }

            return fileRecvs;

        }, ArrayList::new);
    }
}
