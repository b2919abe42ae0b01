/*
 * Moves each logged-in user's unencrypted database into an encrypted one. supportMigration scans
 * the login records and queues a path-and-password entry for every user whose unencrypted file
 * exists and whose encrypted file does not. migration then converts the queued entries in order
 * and empties the queue. The queue is instance state, so migration sees only what an earlier
 * supportMigration call on the same object collected.
 */
package com.ixlaren.mmbusinesslogiclayer.datamigration;

import com.ixlaren.annotations.DataMigration;
import com.ixlaren.mmbusinesslogiclayer.LoginRecords;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.db.DbPath;
import com.ixlaren.resource.service.ResourceDiskAccessService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

@DataMigration(version = 2)
public class V2DataMigration implements IDataMigration {
    private List<Holder> migrationData = new ArrayList<>();

    @Override
    public boolean supportMigration() {
        boolean needMigration = false;
        final List<String> userIds = LoginRecords.get().loginUserIds();
        if (userIds == null || userIds.isEmpty()) {
            return needMigration;
        }
        for (String userId : userIds) {
            // clear user资源根目录缓存
            clearUserRootCache();
            // The user resource cache was cleared just above on every pass, even for users that
            // the checks below skip.
            String unEncryptDbPath = DbPath.getDbPath(userId, false);
            File file = new File(unEncryptDbPath);
            if (!file.exists()) {
                continue;
            }
            String encryptDbPath = DbPath.getDbPath(userId, true);
            file = new File(encryptDbPath);
            if (file.exists()) { //如果存在，那么就直接不处理
                continue;
            }
            needMigration |= true;
            migrationData.add(new Holder(unEncryptDbPath, encryptDbPath, DbPath.getEncryptDbPwd(userId)));
        }
        return needMigration;
    }

    private void clearUserRootCache() {
        final ResourceDiskAccessService instance = MMClient.get().getJimInstance(ResourceDiskAccessService.class);
        instance.cleanUserRoot();
    }

    @Override
    public void migration(MigrationListener listener) {
        // With nothing queued, completion is reported without onStart or any progress.
        if (migrationData.isEmpty()) {
            listener.onComplete();
            return;
        }

        listener.onStart();

        // migration db data
        SQLiteDatabase.loadLibs(MMClient.get().app());
        // The native libraries loaded just above must be in place before any encrypted database is
        // opened, which is why loading comes before this loop.
        for (int i = 0; i < migrationData.size(); i++) {
            Holder holder = migrationData.get(i);
            DbPath.migration2EncryptDb(holder.unencryptedPath, holder.encryptPath, holder.pwd);
            // Integer division happens first, so with 3 entries progress goes 33, 66, 99, and
            // completion follows.
            listener.onProgress(100 / migrationData.size() * (i + 1));
        }

        // 如果数据迁移完成后，应该释放数据
        migrationData.clear();
        listener.onComplete();
    }

    private static class Holder {
        private String unencryptedPath;
        private String encryptPath;
        private String pwd;

        private Holder(String unencryptedPath, String encryptPath, String pwd) {
            this.unencryptedPath = unencryptedPath;
            this.encryptPath = encryptPath;
            this.pwd = pwd;
        }

    }
}
