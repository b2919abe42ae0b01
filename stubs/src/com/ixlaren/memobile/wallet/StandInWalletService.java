// Stand-in for the wallet host (the payment SDK behind WalletService), which can't be had here.
package com.ixlaren.memobile.wallet;

import android.content.Context;

import com.ixlaren.annotations.XRoute;

/**
 * Holds no wallet: initializing keeps the configuration, opening always reports opened, and a
 * signature is the plain user id marked as unsigned.
 */
@XRoute(path = "/wallet/service/wallet")
public class StandInWalletService implements WalletService {

    private WalletInitConfig mConfig;

    @Override
    public void init() {
    }

    @Override
    public void initializeWallet(WalletInitConfig walletInitConfig) {
        mConfig = walletInitConfig;
    }

    @Override
    public void openWallet(Context ctx, String id, OpenWalletCallback cb) {
        if (cb != null) {
            cb.onOpen();
        }
    }

    @Override
    public String signWallet(String id) {
        return "unsigned:" + id;
    }
}
