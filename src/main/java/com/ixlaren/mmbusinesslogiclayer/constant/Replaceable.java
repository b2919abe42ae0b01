/*
 * Registers a converter for each URL placeholder pattern. Each converter computes its replacement
 * from current session state at conversion time, not once at registration, so later logins or
 * status changes are reflected. Every converter ignores its input string. Each returns an empty
 * string when the underlying value is null, so a missing value never puts literal null text into
 * the result.
 */
package com.ixlaren.mmbusinesslogiclayer.constant;

import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.oaoperation.service.impl.AccessTokenRetriever;
import com.ixlaren.preferences.ReplaceablePattern;

public class Replaceable {

    public static void injectUrlReplaceable() {
        ReplaceablePattern.TICKET.setConverter(s -> {
            String ticket = TempStatus.get().getTicket();
            if (ticket == null) {
                ticket = "";
            }
            return ticket;
        });
        ReplaceablePattern.MAC.setConverter(s -> {
            String mac = PermanentStatus.get().getMac();
            if (mac == null) {
                mac = "";
            }
            return mac;
        });
        ReplaceablePattern.USER_ID.setConverter(s -> {
            String userId = TempStatus.get().getUserId();
            if (userId == null) {
                userId = "";
            }
            return userId;
        });
        // LOGIN_ID and USER_LOGIN_ID compute the same value: the login id looked up for the
        // current user id, with both read fresh on each call.
        ReplaceablePattern.LOGIN_ID.setConverter(s -> {
            String loginId = TempStatus.get().getLoginId(
                    TempStatus.get().getUserId());
            if (loginId == null) {
                loginId = "";
            }
            return loginId;
        });
        ReplaceablePattern.USER_LOGIN_ID.setConverter(s -> {
            String loginId = TempStatus.get().getLoginId(
                    TempStatus.get().getUserId());
            if (loginId == null) {
                loginId = "";
            }
            return loginId;
        });
        ReplaceablePattern.ROOT_DEPT_ID.setConverter(s -> {
            // The root department placeholder is filled from the pending user token id held by the
            // retriever instance, not from TempStatus.
            final AccessTokenRetriever instance = MMClient.get().getJimInstance(AccessTokenRetriever.class);
            String departmentId = instance.getPendingUserTokenId();
            if (departmentId == null) {
                departmentId = "";
            }
            return departmentId;
        });
        ReplaceablePattern.USER_NAME.setConverter(s -> {
            String userName = TempStatus.get().getUserName();
            if (userName == null) {
                userName = "";
            }
            return userName;
        });
    }
}
