/*
 * Contract for app upgrade checks, silent and manual upgrades, and cancellation.
 */
package com.ixlaren.memobile.upgrade;

public interface IUpgrade {

    void checkForUpgrade(boolean force);

    void upgradeSilently();

    void upgrade(String newestVersion, String url);

    void cancel();
}
