package com.ixlaren.memobile.config;

import com.ixlaren.xrouter.template.XProvider;

/**
 * The built-in (raw config) settings other modules read through the router: the limits and
 * timeouts of media chat and which media server node it uses.
 */
public interface BuiltinConfigService extends XProvider {

    int getMediaChatRoomMaxUserCount();

    int getMediaChatCallerWaitingTipsShowIntervalSecond();

    int getMediaChatCallerTotalWaitSecond();

    int getMediaChatCalleeNoAcceptOverSecond();

    int getMediaChatWaitingPartnerJoinOverSecond();

    MediaChatServerNode getMediaChatServerNode();
}
