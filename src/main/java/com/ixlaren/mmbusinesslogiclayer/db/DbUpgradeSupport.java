/*
 * Maps one version step to its upgrade handler. The from and to numbers are concatenated into a
 * string key, and the matching Upgrades class runs its handle method against the database.
 * DbOpenHelper calls it once per step, always with toVersion equal to fromVersion plus one.
 */
package com.ixlaren.mmbusinesslogiclayer.db;

import com.ixlaren.mmbusinesslogiclayer.db.upgrade.Upgrades;

/**
 * 数据库升级方法入口类
 */
@SuppressWarnings("all")
public final class DbUpgradeSupport {

    /**
     * 应用指定的数据库升级策略
     *
     * @param db          db
     * @param fromVersion 起始版本号
     * @param toVersion   目标版本号
     */
    @SuppressWarnings("all")
    public static void applyUpgrade(MDatabase db, final int fromVersion, final int toVersion) throws Exception {
        // The digits are joined without a separator, so 9 to 10 gives "910" and 15 to 16 gives
        // "1516".
        String key = "" + fromVersion + toVersion;
        // Fifteen cases cover each step from 1 to 2 up to 15 to 16. A new schema version needs a
        // case here with its key built the same way.
        switch (key) {
            case "12":
                new Upgrades.V2Upgrade().handle(db, fromVersion, toVersion);
                break;
            case "23":
                new Upgrades.V3Upgrade().handle(db, fromVersion, toVersion);
                break;
            case "34":
                new Upgrades.V4Upgrade().handle(db, fromVersion, toVersion);
                break;
            case "45":
                new Upgrades.V5Upgrade().handle(db, fromVersion, toVersion);
                break;
            case "56":
                new Upgrades.V6Upgrade().handle(db, fromVersion, toVersion);
                break;
            case "67":
                new Upgrades.V7Upgrade().handle(db, fromVersion, toVersion);
                break;
            case "78":
                new Upgrades.V8Upgrade().handle(db, fromVersion, toVersion);
                break;
            case "89":
                new Upgrades.V9Upgrade().handle(db, fromVersion, toVersion);
                break;
            case "910":
                new Upgrades.V10Upgrade().handle(db, fromVersion, toVersion);
                break;
            case "1011":
                new Upgrades.V11Upgrade().handle(db, fromVersion, toVersion);
                break;
            case "1112":
                new Upgrades.V12Upgrade().handle(db, fromVersion, toVersion);
                break;
            case "1213":
                new Upgrades.V13Upgrade().handle(db, fromVersion, toVersion);
                break;
            case "1314":
                new Upgrades.V14Upgrade().handle(db, fromVersion, toVersion);
                break;
            case "1415":
                new Upgrades.V15Upgrade().handle(db, fromVersion, toVersion);
                break;
            case "1516":
                new Upgrades.V16Upgrade().handle(db, fromVersion, toVersion);
                break;
            default:
                // Any other pair, such as a jump from 1 to 3 or a step past 16, throws, and
                // DbOpenHelper turns that into an upgrade failure.
                throw new Exception("找不到默认的数据库升级数据信息!!!");
        }
    }
}
