// Stand-in for the Sangfor SSL VPN SDK (a vendor VPN client that can't be had): a plain VPN host that lets the app run.
package com.sangfor.ssl;

public interface IConstants {
    int AUTH_TYPE_PASSWORD = 1;
    int AUTH_TYPE_SMS = 2;

    enum VPNMode {
        EASYAPP, L3VPN
    }

    enum VPNStatus {
        VPNONLINE, VPNOFFLINE
    }
}
