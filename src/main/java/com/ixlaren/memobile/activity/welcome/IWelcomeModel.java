package com.ixlaren.memobile.activity.welcome;

import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.ISyncModel;

/**
 * Model of the welcome screen: start-up caches and the choice of the next screen.
 */
public interface IWelcomeModel extends ISyncModel {

    /**
     * Warms the caches the first screens need; runs off the main thread.
     */
    void fullyInitCache();

    /**
     * The screen that follows the welcome page.
     */
    Class<? extends BaseActivity> routeClz();
}
