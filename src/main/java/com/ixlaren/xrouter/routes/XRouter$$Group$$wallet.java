/*
 * Adds the two X_PROVIDER routes of group wallet, one for the wallet service and one for red
 * packets, each keyed by its own path. Both carry group wallet, which XRouter$$Root$$app maps to
 * this class, and the app provider table points at the same two paths.
 */
package com.ixlaren.xrouter.routes;

import com.ixlaren.annotations.enums.RouteType;
import com.ixlaren.annotations.model.XRouteMeta;
import com.ixlaren.memobile.wallet.StandInRedPacketService;
import com.ixlaren.memobile.wallet.StandInWalletService;
import com.ixlaren.xrouter.template.XRouteGroup;

import java.util.Map;

/**
 * Routes of group "wallet" (@XRoute on the wallet and red-packet services).
 */
public class XRouter$$Group$$wallet implements XRouteGroup {

    @Override
    public void loadInto(Map<String, XRouteMeta> routes) {
        routes.put("/wallet/service/wallet", XRouteMeta.build(RouteType.X_PROVIDER,
                StandInWalletService.class, "/wallet/service/wallet", "wallet", null, -1));
        routes.put("/wallet/service/redPacket", XRouteMeta.build(RouteType.X_PROVIDER,
                StandInRedPacketService.class, "/wallet/service/redPacket", "wallet", null, -1));
    }
}
