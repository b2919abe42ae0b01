/*
 * Callback pair through which NetworkStateService reports each network transition as a previous
 * and a new type, posted to the main thread.
 */
package com.ixlaren.mmbusinesslogiclayer.service.network;

/**
 * 网络状态监听器
 */
public interface NetworkStateListener {

    void connected(NetworkStateService.NETWORK_TYPE fromNetworkType,NetworkStateService.NETWORK_TYPE toNetworkType);

    void disconnected(NetworkStateService.NETWORK_TYPE fromNetworkType,NetworkStateService.NETWORK_TYPE toNetworkType);
}
