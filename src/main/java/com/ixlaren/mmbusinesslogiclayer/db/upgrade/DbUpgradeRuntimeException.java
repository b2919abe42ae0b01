/*
 * Unchecked exception for a failed database upgrade. Two of its constructors prefix the message
 * with the from and to versions, and the others pass the message or cause through unchanged.
 */
package com.ixlaren.mmbusinesslogiclayer.db.upgrade;

/**
 * Description:数据库升级操作异常
 */
@SuppressWarnings("unused")
public class DbUpgradeRuntimeException extends RuntimeException {
    private static final long serialVersionUID = -8493742615535989692L;

    public DbUpgradeRuntimeException(String detailMessage, int oldVersion, int newVersion) {
        // With versions 3 and 4 and detail "x", the message is the bracketed fromVersion( 3
        // )--->toVersion( 4 ) prefix followed directly by "x".
        super("【数据库升级出现问题:fromVersion( " + oldVersion + " )--->toVersion( " + newVersion + " )】" + detailMessage);
    }

    public DbUpgradeRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public DbUpgradeRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DbUpgradeRuntimeException(String detailMessage, Throwable throwable, int oldVersion, int newVersion) {
        super("【数据库升级出现问题:fromVersion( " + oldVersion + " )--->toVersion( " + newVersion + " )】" + detailMessage, throwable);
    }

    public DbUpgradeRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
