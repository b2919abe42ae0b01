/*
 * Reports the fully qualified class names of the three sibling config implementations. Calling
 * getName on class literals keeps the names right if a class is renamed or moved.
 */
package com.ixlaren.memobile.plugins.mmail;

import com.valdatro.config.ClassNameConfig;

public class RootComponentImpl implements ClassNameConfig {


    @Override
    public String setupConfigClzName() {
        return SetupConfigImpl.class.getName();
    }

    @Override
    public String logNClzName() {
        return LogNImpl.class.getName();
    }

    @Override
    public String uiConfigClzName() {
        return UIConfigImpl.class.getName();
    }

}
