package com.ixlaren.memobile.wallet;

import android.content.Context;

import com.ixlaren.xrouter.template.XProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 钱包的Service
 */
public interface WalletService extends XProvider{

    /**
     * 初始化钱包的sdk
     * @param walletInitConfig {@link WalletInitConfig}
     */
    void initializeWallet(@NotNull WalletInitConfig walletInitConfig);

    /**
     * 打开钱包
     * @param ctx {@link Context}
     * @param id 用户的id(必填)
     * @param cb {@link OpenWalletCallback}
     */
    void openWallet(@NotNull Context ctx, @NotNull String id, @Nullable OpenWalletCallback cb);

    /**
     * 获取用户的签名
     * @param id 用户的id(必填)
     * @return 签名
     */
    @NotNull
    String signWallet(@NotNull String id);
}
