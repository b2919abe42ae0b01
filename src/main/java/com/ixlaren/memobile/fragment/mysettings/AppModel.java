package com.ixlaren.memobile.fragment.mysettings;

import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.upgrade.UpgradeManager;
import com.ixlaren.memobile.utils.VersionUtils;

/**
 * App version model: the local answer comes from the last stored check, a new check goes through
 * the upgrade manager, which posts NewestAppEvent.
 */
public class AppModel extends BaseModel implements IAppModel {

    @Override
    public boolean isAppNewestAtLocal() {
        return VersionUtils.isNewest();
    }

    @Override
    public void checkNewestApp() {
        // A user's request skips the check gap.
        UpgradeManager.get().checkForUpgrade(true);
    }
}
