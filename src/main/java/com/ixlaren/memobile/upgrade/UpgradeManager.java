/*
 * Single entry point for app upgrades. It is a lazily created singleton that forwards every
 * IUpgrade call to an MEUpgrade, built once from a prerequisite that describes this app's version
 * and check policy.
 */
package com.ixlaren.memobile.upgrade;

import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;

import java.util.concurrent.TimeUnit;

/**
 * upgrade entrance
 **/

public class UpgradeManager implements IUpgrade {

    private IUpgrade delegate;

    private UpgradeManager(){
        delegate = new MEUpgrade(getMePrerequisite());
    }

    public static UpgradeManager get() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first get(), which creates the instance exactly once
     * under the JVM's class-initialisation guarantee.
     */
    public static class InstanceHolder {
        private static final UpgradeManager INSTANCE = new UpgradeManager();
    }

    @Override
    public void checkForUpgrade(boolean force) {
        delegate.checkForUpgrade(force);
    }

    /**
     * 后台升级
     */
    @Override
    public void upgradeSilently() {
        delegate.upgradeSilently();
    }

    @Override
    public void upgrade(String newestVersion ,String url) {
        delegate.upgrade(newestVersion,url);
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    /**
     * prerequisite of this upgrade
     */
    private UpgradePrerequisite getMePrerequisite(){
        String appVersion = AppInfo.getAppVersion(MMClient.get().app());
        UpgradePrerequisite.Builder upb = new UpgradePrerequisite.Builder().appVersion(appVersion)
                .autoUpgradeOnWifi(true)
                .autoReadyTipsFrequency(0, TimeUnit.MINUTES)
                .supportBreakPoint(true);

        //是否每次启动检测更新
        if (ConfigurationManager.get().enableCheckAppPerLaunch()) {
            upb.checkFrequency(0, TimeUnit.MINUTES);
        } else {
            upb.checkFrequency(1, TimeUnit.DAYS);
        }
        return upb.build();
    }
}
