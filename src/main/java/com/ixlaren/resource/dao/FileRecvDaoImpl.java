/*
 * FileRecvDao implementation that keeps no records: create, get, list, update and
 * loadRecentlyFileRecv each return null and delete returns without effect, so any caller bound to
 * this class must treat null as the result.
 */
package com.ixlaren.resource.dao;

import com.ixlaren.resource.model.FileRecv;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FileRecvDaoImpl implements FileRecvDao {

    @Override
    public FileRecv create(FileRecv fileRecv) {
        return null;
    }

    @Override
    public FileRecv get(String id) {
        return null;
    }

    @Override
    public List<FileRecv> list() {
        return null;
    }

    @Override
    public FileRecv update(FileRecv fileRecv) {
        return null;
    }

    @Override
    public void delete(String id) {

    }

    @Override
    public List<FileRecv> loadRecentlyFileRecv(long timeStamp, TimeUnit unit) {
        return null;
    }
}
