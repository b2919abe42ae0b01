package com.ixlaren.memobile.task;

import com.ixlaren.memobile.activity.chat.manager.RetractManager;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.service.ServiceChecker;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.service.network.NetworkStateService;

/**
 * Background work the welcome screen runs before the first real screen: the network watcher
 * service (kept alive by ServiceChecker) and the retract-tip resources. Each step is independent;
 * a failing one is logged and does not stop the others or the start-up.
 */
public class TaskBgPrior {

    public void execute() {
        try {
            ServiceChecker.get().start(NetworkStateService.class);
        } catch (Throwable e) {
            VLogger.e(e, "TaskBgPrior: start NetworkStateService failed");
        }
        try {
            RetractManager.init(CoreApplication.getAppContext());
        } catch (Throwable e) {
            VLogger.e(e, "TaskBgPrior: RetractManager init failed");
        }
    }
}
