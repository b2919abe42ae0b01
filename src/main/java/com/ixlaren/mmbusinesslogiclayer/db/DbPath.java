/*
 * Works out where a user account's database file lives and what it is called, derives the password
 * for the encrypted copy, and converts an existing plain database into an encrypted one. getDbPath
 * joins getDbDir, which creates the account's directory when it is missing, with getDbName.
 * migration2EncryptDb then works on two such paths, one plain and one encrypted.
 */
package com.ixlaren.mmbusinesslogiclayer.db;

import android.os.SystemClock;

import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.datamigration.DataMigrationRuntimeException;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public class DbPath {

    private static final String DB_NAME = "MM.db";
    private static final String ENCRYPT_DB_NAME = "EMM.db";

    public static final String ENCRYPT_DB_PWD = "mms_encrypt";

    /**
     * 返回数据库文件路径
     */
    public static String getDbPath(String userAccount, boolean encrypt) {
        // For example, encrypt set to true yields the account directory followed by EMM.db.
        return getDbDir(userAccount) + File.separator + getDbName(encrypt);
    }

    /**
     * 数据库文件名称，加密生效的登录版本为EMM.db，非加密生效的版本为MM.db
     */
    static String getDbName(boolean encrypt) {
        return encrypt ? ENCRYPT_DB_NAME : DB_NAME;
    }

    static String getDbDir(String userAccount) {
        // The directory is created on demand so the returned path can be opened straight away.
        String dbDir = PathManager.get().getDbDir(userAccount);
        File file = new File(dbDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }


    /**
     * 返回加密数据库所需的密码：参数的md5值，md5失败时返回参数本身
     */
    public static String getEncryptDbPwd(String pTokenId) {
        String md5Pwd = StringUtils.toMD5(pTokenId);
        if (md5Pwd != null) return md5Pwd;
        return pTokenId;
    }

    /**
     * 迁移到加密数据库
     * @param pDbPath 表示源文件的位置。
     * @param pEncryptDbPath 表示目标文件的位置
     * @param pEncryptDbPwd 加密数据库的密码
     */
    public static void migration2EncryptDb(String pDbPath, String pEncryptDbPath, String pEncryptDbPwd) {

        long time = SystemClock.elapsedRealtime();

        File originDbFile = new File(pDbPath);//源文件
        File encryptDbFile = new File(pEncryptDbPath);//目标文件
        SQLiteDatabase database = null;
        try {
            // The target is deleted first so the export writes into a fresh file rather than one
            // left by an earlier attempt.
            if (encryptDbFile.exists()) {//如果目标文件存在
                encryptDbFile.delete();//则删除目标文件
            }
            database = SQLiteDatabase.openOrCreateDatabase(pDbPath, "", null);

            // The schema version is read before the export and written onto the encrypted file
            // afterwards, so an open helper compares against the same version as before.
            int version = database.getVersion();

            // The target is attached under the alias encrypted with the given key,
            // sqlcipher_export copies the schema and rows into it, and it is detached before the
            // source is closed.
            database.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s'", pEncryptDbPath, pEncryptDbPwd));
            database.rawExecSQL("select sqlcipher_export('encrypted')");
            database.rawExecSQL("DETACH DATABASE encrypted");
            database.close();

            database = SQLiteDatabase.openOrCreateDatabase(pEncryptDbPath, pEncryptDbPwd, null);
            database.setVersion(version);
            database.close();


            // The plain source is removed only after both steps succeed; on failure it is kept and
            // the partial target is deleted instead.
            if (originDbFile.exists()) {
                originDbFile.delete();
            }
        } catch (Throwable throwable) {
            if (database != null && database.isOpen()) {
                database.close();
            }
            if (encryptDbFile.exists()) {
                encryptDbFile.delete();
            }
            throw new DataMigrationRuntimeException("#migration2EncryptDb 出现错误！", throwable);
        }

        VLogger.d("migration2EncryptDb 消耗时间为:" + (SystemClock.elapsedRealtime() - time) + "ms");
    }
}
