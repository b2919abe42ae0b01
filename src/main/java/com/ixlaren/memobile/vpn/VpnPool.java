/*
 * Creates a new VPN instance for a name. Only "SangForVpn" is recognized, and any other name, or
 * null, gives null. Each call makes a fresh instance, which VpnManager caches.
 */
package com.ixlaren.memobile.vpn;

import android.support.annotation.Nullable;

import com.ixlaren.memobile.vpn.sangfor.SangforVpn;

/**
 * usage: 管理vpn
 *
 */

public final class VpnPool {
    @Nullable
    public static IVpn vpnWithName(String vpnName) {
        SangforVpn vpn = null;
        if (vpnName != null) {
            switch (vpnName) {
                case "SangForVpn":
                    vpn = new SangforVpn();
                    break;
            }
        }
        return vpn;
    }
}
