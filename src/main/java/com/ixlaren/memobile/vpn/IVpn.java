/*
 * Contract for a VPN client: an asynchronous connect that reports through an ActionListener,
 * disconnect, a connection-state query, and listeners told when the link goes online or offline.
 */
package com.ixlaren.memobile.vpn;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.vpn.bean.VpnRequest;
import com.ixlaren.memobile.vpn.bean.VpnResponse;

public interface IVpn {

    void connect(VpnRequest request, ActionListener<VpnResponse> actionListener);

    void disconnect();

    boolean isConnected();

    void addStatusChangeListener(StatusChangeListener listener);

    void removeStatusChangeListener(StatusChangeListener listener);

    boolean hasStatusChangeListener(StatusChangeListener listener);

    interface StatusChangeListener {
        void onStatusOnLine();//上线

        void onStatusOffLine();//下线
    }
}
