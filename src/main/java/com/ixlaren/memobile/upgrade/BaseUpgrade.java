/*
 * Template for the app upgrade flow: it decides between a fresh version check and a silent upgrade
 * from stored check results, and routes download results to subclass hooks. checkForUpgrade
 * compares the time since getLastCheckTime with the prerequisite's check gap; inside the gap and
 * unforced it falls back to upgradeSilently. upgradeSilently reads the stored CheckHolder and, for
 * an outdated client, either starts an automatic download on wifi or offers an already downloaded
 * file. InnerListener tags each download outcome with its version and auto flag. Automatic results
 * pass through readyInAutoDl, which limits how often tips appear using a stored timestamp; manual
 * ones go straight to ready.
 */
package com.ixlaren.memobile.upgrade;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.utils.NoneContextUtils;

import java.io.File;

public abstract class BaseUpgrade implements IUpgrade {
    /**
     * Supplies the check gap, tips gap, app version and the wifi auto-upgrade switch read by this
     * class.
     */
    protected UpgradePrerequisite ups;

    public BaseUpgrade(UpgradePrerequisite ups) {
        this.ups = ups;
    }

    @Override
    public void checkForUpgrade(boolean force) {
        long lastTime = getLastCheckTime();
        long gap = System.currentTimeMillis() - lastTime;
        // Example: with a one-hour gap and a check thirty minutes ago, an unforced call only
        // upgrades silently; a forced call, or one two hours later, runs a network check.
        if (gap < ups.getCheckGapInMs() && !force) {
            upgradeSilently();
        } else {
            VLogger.d("#checkForUpgrade:gap超过预定的time,或者 force执行checkForUpgrade操作!!");
            checkForUpgrade(ups.getAppVersion(), force);
        }
    }

    @Override
    public void upgradeSilently() {
        // A null holder means no stored check result, so nothing is done.
        CheckHolder holder = localNewest();
        if (null == holder) {
            return;
        }
        // Only an outdated client goes further; when holder says newest, the method returns
        // without action.
        if (!holder.newest) {
            boolean wifi = NoneContextUtils.isNetWorkOnWifi();
            if (wifi && ups.isAutoUpgradeOnWifi()) {
                VLogger.d("#upgradeSilently:wifi下，当前不是新版客户端,自动更新开始!");
                upgrade(holder.newestVersion, holder.url, true, new InnerListener(holder.newestVersion, true));
            } else {
                // Without wifi, or with auto-upgrade off, nothing is downloaded; only a file
                // already in the cache is offered.
                File file = upgradeFromCache(holder.newestVersion, holder.url);
                VLogger.d("#upgradeSilently:非wifi下，当前不是新版客户端,新版客户端缓存" + (null == file ? "不" : "") + "存在!");
                if (null != file) {
                    readyInAutoDl(holder.newestVersion, file);
                }
            }
        }
    }

    @Override
    public void upgrade(String newestVersion, String url) {
        VLogger.d("#upgrade:用户手动更新调用更新最新版 version=" + newestVersion);
        upgrade(newestVersion, url, false, new InnerListener(newestVersion, false));
    }

    private void readyInAutoDl(String newestVersion, File file) {
        if (isNecessary2InvokeReady()) {
            ready(newestVersion, file, true);
            // The timestamp is stored only after a tip is shown, so the next automatic tip waits a
            // full gap from this moment.
            setLastAutoReadyTipsGapInMs(System.currentTimeMillis());
        }
    }

    private boolean isNecessary2InvokeReady() {
        boolean necessary = false;
        long lastTipsTime = getLastAutoReadyTipsGapInMs();
        long gap = System.currentTimeMillis() - lastTipsTime;
        // Example: with a tips gap of 86,400,000 ms and a last tip 3,600,000 ms ago, the gap is
        // too short and ready is skipped.
        if (gap >= ups.getAutoReadyTipsGapInMs()) {
            VLogger.d("#wifi ready安装包之后，提示用户安装!!!");
            necessary = true;
        } else {
            VLogger.d("#wifi ready安装包之后，不提示用户安装，距离上次的时间间隔太短!!!");
        }
        return necessary;
    }

    protected abstract void ready(String newestVersion, File file, boolean autoUpgrade);

    protected abstract void setLastAutoReadyTipsGapInMs(long lastAutoReadyTipsTime);

    protected abstract void exception(String newestVersion, Throwable throwable, boolean autoUpgrade);

    protected abstract void progress(String newestVersion, long bytesRead, long contentLength, boolean autoUpgrade);

    protected abstract File upgradeFromCache(String newestVersion, String url);

    protected abstract long getLastAutoReadyTipsGapInMs();

    protected abstract CheckHolder localNewest();

    protected abstract void checkForUpgrade(String appVersion, boolean force);

    protected abstract long getLastCheckTime();

    protected abstract void upgrade(String newestVersion, String url, boolean autoUpgrade, ProgressListener<File> listener);

    /**
     * Carries a stored check result; the one-argument constructor leaves version and url null,
     * which upgradeSilently only reads when newest is false.
     */
    public static class CheckHolder {
        private boolean newest;
        private String newestVersion, url;

        public CheckHolder(boolean newest) {
            this.newest = newest;
        }

        public CheckHolder(boolean newest, String newestVersion, String url) {
            this.newest = newest;
            this.newestVersion = newestVersion;
            this.url = url;
        }
    }

    /**
     * Bridges download callbacks to the abstract hooks, keeping the version and the auto flag of
     * the download that created it.
     */
    private class InnerListener implements ProgressListener<File> {
        private String newestVersion;
        private boolean autoUpgrade;

        private InnerListener(String newestVersion, boolean autoUpgrade) {
            this.newestVersion = newestVersion;
            this.autoUpgrade = autoUpgrade;
        }

        @Override
        public void onResponse(File response) {
            // Automatic downloads are throttled through readyInAutoDl; manual ones always reach
            // ready.
            if (autoUpgrade) {
                readyInAutoDl(newestVersion, response);
            } else {
                ready(newestVersion, response, false);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            exception(newestVersion, throwable, autoUpgrade);
        }

        @Override
        public void onProgress(long bytesRead, long contentLength) {
            progress(newestVersion, bytesRead, contentLength, autoUpgrade);
        }
    }
}
