/*
 * Keeps the push client identifier (CI) in a lazily created singleton attribute store and sends it
 * to the server when it differs from the CI known at login. setCI stores the value, then calls
 * updateCI2Server; clearCI removes the stored value and dequeues this class's entries from
 * CmdCacheHelper.
 */
package com.ixlaren.memobile.push;

import android.text.TextUtils;

import com.ixlaren.annotations.aspect.ExecuteLater;
import com.ixlaren.common.util.Context;
import com.ixlaren.context.JimContext;
import com.ixlaren.memobile.activity.login.CmdCacheHelper;
import com.ixlaren.memobile.activity.login.LoginModel;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.event.LoginCommands;
import com.ixlaren.memobile.utils.log.VLogger;

public class PushContext extends Context {
    private static final String ATTRIBUTE_LAST_CI = "AttributeLastCI";

    public static PushContext get() {
        return InstanceHolder.INSTANCE;
    }

    private PushContext() {

    }

    public void setCI(String ci) {

        setAttribute(ATTRIBUTE_LAST_CI, ci);

        updateCI2Server();
    }

    public String getCI() {
        return getAttribute(ATTRIBUTE_LAST_CI, String.class);
    }

    public void clearCI() {
        removeAttribute(ATTRIBUTE_LAST_CI);

        CmdCacheHelper.get().dequeueByClz(PushContext.class);
    }

    // Deferred by the aspect until the login command succeeds
    @ExecuteLater(identifyCmdEventClz = LoginCommands.CommandSuccess.class)
    private void updateCI2Server() {
        JimContext jimContext = CoreApplication.getInstance().getJimInstance(JimContext.class);
        // The CI recorded at login, read from the shared JimContext for comparison.
        String loginCI = jimContext.getAttribute("login.ci", String.class);

        String pushCI = getCI();

        // An empty or null push CI, or one equal to the login CI, sends nothing; e.g. login "abc"
        // and push "abc" skips the call.
        if (!TextUtils.isEmpty(pushCI) && !pushCI.equals(loginCI)) {
            LoginModel model = new LoginModel();
            model.setCI(pushCI, null);
        }

        VLogger.d("Try 2  UpdateCI2Server loginCI=%s ,pushCI=%s", loginCI, pushCI);
    }

    private static class InstanceHolder {
        /**
         * Built on first get() through class initialization.
         */
        private static final PushContext INSTANCE = new PushContext();
    }
}
