/*
 * Supplies the pieces that every request builder in the package extends: an injected user context,
 * settings and token retriever, plus a helper that builds the mac/ticket parameter map from a bit
 * mask. Subclasses OR the flag constants together and pass the result to getParams, then add their
 * own parameters to the request.
 */
package com.ixlaren.oaoperation.service.impl;

import com.google.inject.Inject;
import com.ixlaren.context.JimContext;
import com.ixlaren.global.service.IMServiceEntrance;
import com.ixlaren.preferences.GeneralUrlProtocol;
import com.ixlaren.settings.Settings;

import java.util.HashMap;
import java.util.Map;

public class BaseCaHttpService extends IMServiceEntrance {

    /**
     * Each flag uses its own bit (1 and 2), so MAC_FLAG | TICKET_FLAG equals 3 and selects both
     * parameters.
     */
    static final int MAC_FLAG = 1;
    static final int TICKET_FLAG = 1 << 1;

    /**
     * True when any bit of desireFlags is set in mixFlag; for example, 3 & 2 = 2, so the ticket
     * flag matches.
     */
    private boolean hasFlag(int mixFlag, int desireFlags) {
        return (mixFlag & desireFlags) != 0;
    }

    // Builds the common mac/ticket params selected by the given flags.
    protected Map<String, String> getParams(int mixFlag) {
        Map<String, String> params = new HashMap<>();
        if (hasFlag(mixFlag, MAC_FLAG)) {
            params.put("mac", getMac());
        }
        if (hasFlag(mixFlag, TICKET_FLAG)) {
            params.put("ticket", getTicket());
        }

        return params;
    }

    @Inject
    protected JimContext jimContext;

    /**
     * A missing "user.ticket" attribute becomes an empty string, so a requested ticket parameter
     * is never null.
     */
    protected String getTicket() {
        String ticket = jimContext.getAttribute("user.ticket", String.class);
        if (ticket == null) {
            ticket = "";
        }
        return ticket;
    }

    @Inject
    protected Settings settings;

    protected String getMac() {
        return settings.driveInfo().mac();
    }
    
    @Inject
    protected AccessTokenRetriever tokenRetriever;

    /**
     * Every CA path in the subclasses goes through here, so the host comes from GeneralUrlProtocol
     * and not from the callers.
     */
    protected String buildCaUrlWithSuffix(String suffix) {
        return GeneralUrlProtocol.appCAHostPlusRelativeURL(suffix);
    }

}
