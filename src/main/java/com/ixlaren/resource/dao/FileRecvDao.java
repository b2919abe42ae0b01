package com.ixlaren.resource.dao;

import com.ixlaren.dao.JimGenericDao;
import com.ixlaren.resource.model.FileRecv;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Records are keyed by String ids.
 */
public interface FileRecvDao extends JimGenericDao<FileRecv, String> {
    /**
     * 加载最近接收文件
     *
     * @param timeStamp 距离当前时间的时间戳
     * @param unit      时间戳单位
     * @return 加载好的文件接收信息
     */
    List<FileRecv> loadRecentlyFileRecv(long timeStamp, TimeUnit unit);
}
