/*
 * Router-registered service that answers each built-in configuration query by reading the matching
 * value from the ConfigurationManager singleton. Only the media-chat server node string is
 * converted, into an enum.
 */
package com.ixlaren.memobile.config;

import com.ixlaren.annotations.XRoute;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;

/**
 * 尽量不要加入逻辑，只有方法的搬运
 */
@XRoute(path = "/config/service/builtinConfig")
public final class BuiltinConfigServiceImpl implements BuiltinConfigService {

    public BuiltinConfigServiceImpl() {
    }

    /**
     * Does nothing; the getters read ConfigurationManager on each call, so there is no state to
     * prepare.
     */
    @Override
    public void init() {

    }

    @Override
    public int getMediaChatRoomMaxUserCount() {
        return ConfigurationManager.get().getMediaChatRoomMaxUserCount();
    }

    @Override
    public int getMediaChatCallerWaitingTipsShowIntervalSecond() {
        return ConfigurationManager.get().getMediaChatCallerWaitingTipsShowIntervalSecond();
    }

    @Override
    public int getMediaChatCallerTotalWaitSecond() {
        return ConfigurationManager.get().getMediaChatCallerTotalWaitSecond();
    }

    @Override
    public int getMediaChatCalleeNoAcceptOverSecond() {
        return ConfigurationManager.get().getMediaChatCalleeNoAcceptOverSecond();
    }

    @Override
    public int getMediaChatWaitingPartnerJoinOverSecond() {
        return ConfigurationManager.get().getMediaChatWaitingPartnerJoinOverSecond();
    }

    @Override
    public MediaChatServerNode getMediaChatServerNode() {
        // The node string is matched case-sensitively: "Commercialcharges" gives Charge and
        // "Publicfree" gives Free. equals is called on the literal, so a null value does not
        // throw.
        String mediaChatServerNode = ConfigurationManager.get().getMediaChatServerNode();
        if ("Commercialcharges".equals(mediaChatServerNode)) {
            return MediaChatServerNode.Charge;
        } else if("Publicfree".equals(mediaChatServerNode)) {
            return MediaChatServerNode.Free;
        }
        // Any other value falls back to Free, including null or different casing such as
        // "publicfree".
        return MediaChatServerNode.Free;
    }
}
