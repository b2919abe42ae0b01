/*
 * Singleton that tracks whether the node transport is connected and whether the user is logged in,
 * and triggers automatic re-login. It registers itself for network-state changes when it is
 * created. A network reconnect, or a node disconnect after a login, goes through
 * postAutoLoginEvent, which posts AutoLoginEvent only while mReconnectFlag is set. The three flags
 * are read and written only inside synchronized methods, so they share the instance lock.
 */
package com.ixlaren.memobile.event.sync;

import com.ixlaren.common.node.DiscoveryNode;
import com.ixlaren.memobile.event.AutoLoginEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.LoginProcessEvent;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.service.network.NetworkStateListener;
import com.ixlaren.mmbusinesslogiclayer.service.network.NetworkStateService;
import com.ixlaren.transport.TransportConnectionListener;

public class NodeConnectHelper implements NetworkStateListener, TransportConnectionListener {
    private boolean mReconnectFlag = true;
    private boolean mHadLogin2Server = false;
    private boolean mHadNodeConnected = false;

    /**
     * Runs once, when InstanceHolder is first initialised, so the network listener is registered a
     * single time.
     */
    private NodeConnectHelper() {
        NetworkStateService.addNetworkStateListener(this);
    }

    public static NodeConnectHelper get() {
        // The holder class is initialised on the first call, which the JVM does once and
        // thread-safely.
        return InstanceHolder.INSTANCE;
    }

    public synchronized void setReconnectFlag(boolean reConnFlag) {
        mReconnectFlag = reConnFlag;
    }

    public synchronized boolean isUserOnline() {
        return (mHadNodeConnected && mHadLogin2Server);
    }

    //如果登录成功，必须重置为默认值
    public synchronized void setHadLogin2Server(boolean success) {
        // A failed login also clears the reconnect flag, so later network or node events post no
        // AutoLoginEvent until a successful login or setReconnectFlag(true).
        mReconnectFlag = success;
        mHadLogin2Server = success;
    }

    private static class InstanceHolder {
        private static final NodeConnectHelper INSTANCE = new NodeConnectHelper();
    }

    /////////////////////////////////////////////////////////

    @Override
    public void onNodeConnecting(DiscoveryNode targetNode) {

    }

    @Override
    public synchronized void onNodeConnected(DiscoveryNode targetNode) {
        mHadNodeConnected = true;
    }

    //断开连接事件
    @Override
    public synchronized void onNodeDisconnected(DiscoveryNode targetNode) {
        // The login flag is kept, so isUserOnline turns false while auto-login is still attempted.
        // Only a user who had logged in triggers it here.
        mHadNodeConnected = false;

        if(mHadLogin2Server) {
            postAutoLoginEvent();
        }

        VLogger.d("Node Helper,OnNodeDisconnected,Node Is " + targetNode);
    }

    @Override
    public void onNodeTransportException(DiscoveryNode targetNode, Throwable e) {
        VLogger.e(e,"Node Helper,Transport Exception !");
    }

    public synchronized void postAutoLoginEvent() {
        if (mReconnectFlag == false) {
            VLogger.d("Node Helper,PostAutoLoginEvent:无效，因为mReconnectFlag=false!");
        } else {
            EventManager.postEvent(new AutoLoginEvent(), false);
        }
    }
    /////////////////////////////////////////////////////////

    @Override
    public void connected(NetworkStateService.NETWORK_TYPE fromNetworkType, NetworkStateService.NETWORK_TYPE networkType) {
        VLogger.d("Node Helper,手机连接到网络.........");
        postAutoLoginEvent();
    }

    @Override
    public void disconnected(NetworkStateService.NETWORK_TYPE fromNetworkType, NetworkStateService.NETWORK_TYPE networkType) {
        VLogger.d("Node Helper,手机网络断开链接.........");
        EventManager.postEvent(new LoginProcessEvent(LoginProcessEvent.State.NoNet), true);
    }
}
