/*
 * Fills the table Logic.buildProvider reads, keyed by the fully qualified service interface name.
 * Each value repeats the path and group of the matching route in a group table, so buildProvider
 * yields a postcard whose path completion can resolve; for example the VoipService key gives path
 * /voip/service/call in group voip, which XRouter$$Group$$voip registers. A key missing here makes
 * buildProvider return null, and a changed path must change in both places.
 */
package com.ixlaren.xrouter.routes;

import com.ixlaren.annotations.enums.RouteType;
import com.ixlaren.annotations.model.XRouteMeta;
import com.ixlaren.memobile.config.BuiltinConfigServiceImpl;
import com.ixlaren.memobile.image.TypedImageServiceImpl;
import com.ixlaren.memobile.voiplib.StandInVoipService;
import com.ixlaren.memobile.wallet.StandInRedPacketService;
import com.ixlaren.memobile.wallet.StandInWalletService;
import com.ixlaren.xrouter.template.XProviderGroup;

import java.util.Map;

/**
 * Services of the app component, keyed by the service interface's name.
 */
public class XRouter$$Providers$$app implements XProviderGroup {

    @Override
    public void loadInto(Map<String, XRouteMeta> providers) {
        providers.put("com.ixlaren.memobile.config.BuiltinConfigService", XRouteMeta.build(RouteType.X_PROVIDER,
                BuiltinConfigServiceImpl.class, "/config/service/builtinConfig", "config", null, -1));
        providers.put("com.ixlaren.memobile.image.TypedImageService", XRouteMeta.build(RouteType.X_PROVIDER,
                TypedImageServiceImpl.class, "/image/service/typedImage", "image", null, -1));
        providers.put("com.ixlaren.memobile.voiplib.VoipService", XRouteMeta.build(RouteType.X_PROVIDER,
                StandInVoipService.class, "/voip/service/call", "voip", null, -1));
        providers.put("com.ixlaren.memobile.wallet.WalletService", XRouteMeta.build(RouteType.X_PROVIDER,
                StandInWalletService.class, "/wallet/service/wallet", "wallet", null, -1));
        providers.put("com.ixlaren.memobile.wallet.RedPacketService", XRouteMeta.build(RouteType.X_PROVIDER,
                StandInRedPacketService.class, "/wallet/service/redPacket", "wallet", null, -1));
    }
}
