// Stand-in for the Sangfor SSL VPN SDK (a vendor VPN client that can't be had): a plain VPN host that lets the app run.
package com.sangfor.ssl;

public class SangforAuth {
    private static final SangforAuth INSTANCE = new SangforAuth();

    public static SangforAuth getInstance() {
        return INSTANCE;
    }

    public String vpnGetSdkVersion() {
        return "stand-in";
    }
}
