/*
 * Drives the IM login and logout flow. Login first runs the VPN step, or fails early when
 * auto-login requires a connected VPN. It then connects the message service, refreshes the client
 * configuration and tries push registration, and finally calls the user service's password login
 * or auto-login. Every result passes through CommonLoginListener, which sets up session state on
 * success and disconnects and clears the server cache on failure. Logout marks the session
 * offline, waits for any login still in progress through LoginDispatcher, logs out on the server,
 * then calls resetUserCache to tear down per-user state. A null loginId together with a null
 * password means auto-login throughout.
 */
package com.ixlaren.memobile.activity.login;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ServerCode;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.exception.JimConnectException;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.global.service.TrafficStatsService;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.home.manager.HomeUIInterceptor;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.base.FireBugSDK;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.LoginCommands;
import com.ixlaren.memobile.event.sync.NodeConnectHelper;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.memobile.fragment.webview.ICommonModel;
import com.ixlaren.memobile.manager.cornernumberhandler.CornerNumberHandler;
import com.ixlaren.memobile.manager.cornernumberhandler.bean.CornerNumberInfo;
import com.ixlaren.memobile.oa_mail.ui.manager.MailContext;
import com.ixlaren.memobile.plugins.PluginAppManager;
import com.ixlaren.memobile.push.PushManager;
import com.ixlaren.memobile.upgrade.DownloadUtils;
import com.ixlaren.memobile.upgrade.UpgradeManager;
import com.ixlaren.memobile.utils.MobileWebUtils;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.vpn.VpnException;
import com.ixlaren.memobile.vpn.VpnManager;
import com.ixlaren.memobile.wallet.WalletService;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.db.DbManager;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.mmbusinesslogiclayer.http.ex.ServerConnException;
import com.ixlaren.mmbusinesslogiclayer.service.download.PORDispatcher;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.nlb.model.Server;
import com.ixlaren.nlb.service.NLBService;
import com.ixlaren.oaoperation.service.OaAccountService;
import com.ixlaren.oaoperation.service.impl.AssetsCacheInterceptor;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.persistencelayer.http.threadpool.ThreadFactory;
import com.ixlaren.transport.NodeDisconnectedException;
import com.ixlaren.transport.TransportResponse;
import com.ixlaren.xrouter.launcher.XRouter;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * IM登录逻辑
 */

public class LoginModel extends OaAccountModel implements ILoginModel {

    /**
     * Shared message for connection-level failures; it is always wrapped in a ServerConnException
     * before reaching a listener.
     */
    private static final String UNABLE_CONNECT = "无法链接服务器,请稍后再试!";

    @Inject
    MessageService messageService;
    @Inject
    UserService userService;
    @Inject
    NLBService nlbService;
    @Inject
    OaAccountService oaAccountService;
    @Inject
    TrafficStatsService trafficStatsService;

    /**
     * Swallows and logs any Throwable so that a cleanup failure cannot break the success sequence
     * in CommonLoginListener.onResponse, which calls this before the login event and the caller's
     * callback.
     */
    private void clearTrafficOutOfDate() {//清理日期大于30天的流量缓存

        try {
            this.trafficStatsService.deleteByDiffTimeAgo(TimeValue.timeValueDays(30));
        } catch (Throwable e) {
            VLogger.e(e, "after login success,clearTrafficOutOfDate failed...");
        }
    }

    /**
     * Only the pair null/null counts as auto-login; a single null with a non-null value goes down
     * the password path, both here and in justLogin.
     */
    @Override
    public void login(String loginId, String password, ActionListener<User> listener) {

        CommonLoginListener loginListener;

        boolean autoLogin = loginId == null && password == null;

        loginListener = new CommonLoginListener(autoLogin, new ActionDelegate<>(listener));

        VpnManager vpnManager = VpnManager.get();

        // Auto-login fails at once when configuration forces VPN and the VPN is down, with no
        // connection attempt. A manual login always goes through connect2Vpn first.
        if (autoLogin && ConfigurationManager.get().isVpnForceLogin() && !vpnManager.isConnected()) {
            loginListener.onFailure(new VpnException.VpnInitException("VPN", ResourcesUtil.getResourcesString(R.string.vpn_auth_invalidate)));
        } else {
            vpnManager.connect2Vpn(new ActionListener<Boolean>() {
                @Override
                public void onResponse(Boolean vpnConnectSuccResult) {
                    VLogger.d("login vpn流程执行完毕 ，执行正常的登录流程!!!");
                    // Continues to justLogin on any response, whatever Boolean the VPN step
                    // reports; only onFailure stops the login.
                    justLogin(loginListener, loginId, password);
                }

                @Override
                public void onFailure(Throwable ex) {
                    // Substitutes a ServerConnException for a null cause, so the login listener
                    // always receives a non-null throwable.
                    if (ex == null) {
                        ex = new ServerConnException(UNABLE_CONNECT);
                    }
                    loginListener.onFailure(ex);

                }
            });
        }
    }

    /**
     * connectServer runs in fromCallable, so a JimConnectException or any other error from it
     * reaches the error handler below, not the success branch. The doOnNext work is blocking: a
     * config request plus a push wait of up to one second.
     */
    private void justLogin(CommonLoginListener loginListener, String loginId, String password) {

        Observable.fromCallable(() -> connectServer()).doOnNext(success -> {
            if (success) {
                try {
                    // A configuration failure only shows a toast and logs; login still proceeds.
                    // The server config is reloaded only when the reported md5 changed.
                    ICommonModel.SettingConfig sc = new CommonModel().requestClientConfig();
                    if (sc.md5Changed) {
                        ConfigurationManager.get().reloadServerConfig(sc.serverId);
                    }
                } catch (Exception ex) {
                    ToastUtils.showShort("获取设备配置信息失败,可能存在部分功能显示不正常!");
                    VLogger.e(ex, "Report Get SettingConfig Failed.");
                }
                PlainActionFuture<Boolean> pf = PlainActionFuture.newFuture();
                try {
                    PushManager.get().register(pf);// 推送不成功不影响登录流程. 推送相关问题暂不抛出
                    // A timeout or any error here just ends this doOnNext body early. The emitted
                    // value still reaches subscribe, so push problems never block login.
                    pf.actionGet(1, TimeUnit.SECONDS);// 设置超时防止阻塞
                } catch (Throwable e) {
                    return;
                } finally {
                    // Runs on every path, including the early return, so the future is not left
                    // registered with PushManager.
                    PushManager.get().removeRegisterCallback(pf);
                }
            }
        }).compose(RxSchedulers.io2Main()).subscribe(success -> {
            if (success) {
                // The same null/null test as in login decides between the user service's
                // auto-login and credential login.
                if (loginId == null && password == null) {
                    userService.loginAuto(loginListener);
                } else {
                    userService.login(loginId, password, loginListener);
                }
            } else {
                //无法链接到服务器
                loginListener.onFailure(new ServerConnException(UNABLE_CONNECT));
            }
        }, ex -> {
            // Keeps the original exception as the cause and reuses its message.
            loginListener.onFailure(new ServerConnException(ex.getMessage(), ex));
        });
    }

    /**
     * Reuses an existing connection. Otherwise a null Server from connect is turned into a
     * JimConnectException, so the method either returns true or throws.
     */
    private boolean connectServer() throws JimConnectException {
        if (!messageService.isConnected()) {
            Server server = messageService.connect();
            if (server == null) {
                throw new JimConnectException("Fatal:链接的服务器不存在!");
            }
        }
        return true;
    }

    /**
     * Sits between the user service and the caller's delegate, so success setup and failure
     * cleanup run before the caller is told.
     */
    private class CommonLoginListener implements ActionListener<User> {

        private ActionListener<User> loginListener;
        private boolean autoLogin;

        private CommonLoginListener(boolean autoLogin, ActionListener<User> loginListener) {
            this.loginListener = loginListener;
            this.autoLogin = autoLogin;
        }

        @Override
        public void onResponse(User user) {
            //登录用户ID设置到缓存中
            TempStatus.get().saveUserInfo(user);
            // resetUserCache sets this flag back to false.
            NodeConnectHelper.get().setHadLogin2Server(true);

            //开启心跳检测
            PingChecker.get().startWatching();

            //清理流量超过指定日期的数据
            clearTrafficOutOfDate();

            //登录成功后额外处理
            onLoginSuccessExtras(autoLogin, user);

            //发布登录命令成功
            EventManager.postEvent(new LoginCommands.CommandSuccess(user), false);
            // The caller is notified last, after all state setup and after the success event has
            // been posted.
            loginListener.onResponse(user);
        }

        @Override
        public void onFailure(Throwable throwable) {
            // Every failure disconnects and clears the NLB service's server cache, before the
            // error is classified.
            disconnect();
            nlbService.clearServerCache();
            // Connection-level errors are replaced by the generic UNABLE_CONNECT message with the
            // original as cause. All other errors first get the device-lock check and are then
            // forwarded unchanged.
            if (throwable instanceof NodeDisconnectedException || throwable instanceof JimConnectException) {
                loginListener.onFailure(new ServerConnException(UNABLE_CONNECT, throwable));
            } else {
                onLoginFailedExtras(throwable);
                loginListener.onFailure(throwable);
            }
        }

        private void onLoginFailedExtras(Throwable ex) {
            JimServiceException jimServerEx;
            // Searches the exception and up to three wrapping levels for a JimServiceException.
            jimServerEx = PrettyExceptionUtils.getJimServerEx(ex, 3/*wrappered depth*/);
            // Only the DEVICE_LOCKED server code triggers deletion of the current user's files;
            // every other code leaves files in place.
            if (jimServerEx != null && ServerCode.DEVICE_LOCKED.getCode().equals(jimServerEx.getCode())) {
                VLogger.d("当前设备和账号被锁定，清空设备当前用户的所有信息!");
                PathManager.get().clearUserFiles(null);
            }
        }

        private void onLoginSuccessExtras(boolean autoLogin, User user) {

            //初始化资源缓存拦截器
            MMClient.get().getJimInstance(AssetsCacheInterceptor.class).initialize();

            // The pending token id is set only for a manual login, while the access token is
            // cleared for both kinds.
            if (!autoLogin) {
                //登录用户证书更新
                TempStatus.get().setLocalPendingTokenId();
            }

            TempStatus.get().clearAccessToken();

            //Fire Bug热修复机制
            FireBugSDK.fetchPatch();

            // 加载钱包
            WalletService walletService = XRouter.get().navigation(WalletService.class);
            // The router may not provide a wallet service; in that case the wallet step is
            // skipped.
            if (walletService != null) {
                walletService.openWallet(CoreApplication.getAppContext(), user.getUserId(), null);
            }

            // 获取当前的wifi地址保存
            PermanentStatus.get().getAndInstallMac();
        }

    }

    @Override
    public void setCI(String ci, @Nullable final ActionListener<Boolean> listener) {

        // A null or empty ci is rejected without any server call. With a null listener the
        // rejection is silently dropped.
        if (TextUtils.isEmpty(ci)) {
            if (listener != null) {
                listener.onFailure(new IllegalArgumentException("SetCI With Empty CI."));
            }
        } else {
            userService.setCI(ci, new ActionDelegate<Boolean>(listener) {
                @Override
                public void onFailure(Throwable ex) {
                    // Logs the server failure, then lets the ActionDelegate pass it on to the
                    // caller's listener.
                    VLogger.e(ex, "Report Fatal Error: SetCI 2 Server Failed !");
                    super.onFailure(ex);
                }
            });
        }
    }

    @Override
    public void autoLogin(ActionListener<User> listener) {
        // Auto-login is login with both credentials null, so it follows the VPN-force check in
        // login.
        login(null, null, listener);
    }

    @Override
    public boolean loginAutoAble() {
        String ticket = TempStatus.get().getTicket();
        String userId = TempStatus.get().getUserId();
        String userName = TempStatus.get().getUserName();
        String loginId = TempStatus.get().getLoginId(userId);
        // All four cached values must be non-empty. For example, an empty ticket gives false here,
        // and the && below then skips the userService check entirely.
        boolean localAutoAble = !TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(loginId);

        return localAutoAble && userService.loginAutoAble();
    }

    @Override
    public void logout(ActionListener<Boolean> listener) {

        // A non-forced logout: if the server reports failure, the session is kept online.
        logout(false, listener);
    }

    /**
     * <p>清理当前用户的缓存数据
     */
    @Override
    public void resetUserCache() {
        VLogger.d("ResetUserCache ! ! !");
        // Undoes the flag set in CommonLoginListener.onResponse.
        NodeConnectHelper.get().setHadLogin2Server(false);
        VpnManager.get().disconnectVpn();

        //清空cookie
        try {
            // Only the cookie and badge steps are guarded. The steps after this block run
            // unguarded in the order shown.
            MobileWebUtils.clearCookie();
            //数字角标显示0
            CornerNumberInfo cornerNumberInfo = new CornerNumberInfo();
            // Resets the app badge to zero unread.
            cornerNumberInfo.setUnreadCount(0);
            CornerNumberHandler.get().buildCornerNumber(cornerNumberInfo);
        } catch (Throwable ignored) {
        }

        //释放邮件上下文
        MailContext.INSTANCE.dispose();

        //回收首页界面拦截器
        HomeUIInterceptor.get().recycle();

        // 注销推送
        PushManager.get().unregister(null);

        UpgradeManager.get().cancel();
        DownloadUtils.cancelAll();

        //终止插件运行
        PluginAppManager.lifecycleStop(null);

        //登录相关数据缓存清空
        PingChecker.get().stopWatching();
        LoginCondition.get().tearDown();
        PORDispatcher.get().cancelAll();
        userService.resetUserCache();
        TempStatus.get().tearDown();
        DbManager.get().tearDown();
        SyncingDispatcher.get().tearDown();


    }

    @Override
    public void logout(boolean force, ActionListener<Boolean> listener) {
        // A request arriving while a logout is running is dropped, and its listener is never
        // called.
        if (LoginDispatcher.get().isLogoutProcessing()) {
            VLogger.d("正在执行注销操作,但是又发起了另外的注销请求,直接返回！");
        } else {

            // Goes offline before waiting: reconnect is disabled, the logout-processing flag is
            // set, and the heartbeat is stopped.
            updateContinuesOnlineFlag(true);

            //等待最后的登录结果
            PlainActionFuture<User> waitingLastLoginCompleteFuture = null;
            if (LoginDispatcher.get().isLoginProcessing()) {

                // Registers a future that completes with the result of the running login, so
                // cleanup waits for it.
                waitingLastLoginCompleteFuture = PlainActionFuture.newFuture();
                LoginDispatcher.get().addLoginCallbackPerRetry(waitingLastLoginCompleteFuture);
            }

            final PlainActionFuture<User> lastLoginFuture = waitingLastLoginCompleteFuture;
            final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
            // Runs on an IO thread because lastLoginFuture.get() blocks without a timeout.
            ThreadFactory.io().execute(new Runnable() {
                // Clears user state first and only then releases the logout-processing flag that
                // guards against duplicate logouts.
                private void logoutSuccess() {
                    resetUserCache();
                    LoginDispatcher.get().setLogoutIsProcessing(false);
                }

                @Override
                public void run() {
                    if (lastLoginFuture != null) {
                        try {
                            lastLoginFuture.get();
                        } catch (Throwable ex) {
                            //登录没有完成，但是此时手动注销了
                            Throwable endingEx = PrettyExceptionUtils.findException(ex, LoginDispatcher.Exceptions.EndContinuingException.class, 3);
                            // Only a login ended by EndContinuingException, searched up to three
                            // levels deep, counts as finished logout without a server call. A
                            // successful login or any other failure falls through to doLogout.
                            if (endingEx != null) {
                                //登录失败被手动结束不影响清理数据
                                logoutSuccess();
                                delegate.onResponse(true);
                                return;
                            }
                        } finally {
                            // The callback is removed whether the wait succeeded or failed.
                            LoginDispatcher.get().removeLoginCallbackPerRetry(lastLoginFuture);
                        }
                    }

                    //等待最后的登录操作结束后,在进行相关的清理工作
                    doLogout(force, new ActionListener<Boolean>() {
                        @Override
                        public void onResponse(Boolean logoutState) {
                            if (logoutState) {
                                logoutSuccess();
                            } else {
                                // A false result, which only a non-forced server refusal produces,
                                // restores reconnect and heartbeat so the session stays usable.
                                updateContinuesOnlineFlag(false);
                            }
                            delegate.onResponse(logoutState);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // A failure likewise returns the session to the online state before
                            // reporting the error.
                            updateContinuesOnlineFlag(false);
                            delegate.onFailure(e);
                        }
                    });

                }
            });

        }

    }

    /**
     * <p>设置保持连接的标志,决定是否进行尝试重连的操作<br/>
     * <p>登出的时候开始设置为断开连接,断掉心跳检测</p>
     * <p>登录的时候设置保持连接并开始心跳检测</p>
     *
     * @param offline <p><code>logout</code>为<code>true</code> <br/>
     *                <P>登录为<code>false</code>
     */
    private void updateContinuesOnlineFlag(boolean offline) {
        if (offline) {
            NodeConnectHelper.get().setReconnectFlag(false);
            // logout() reads this flag to reject concurrent requests.
            LoginDispatcher.get().setLogoutIsProcessing(true);
            PingChecker.get().stopWatching();
        } else {
            NodeConnectHelper.get().setReconnectFlag(true);

            LoginDispatcher.get().setLogoutIsProcessing(false);
            PingChecker.get().startWatching();//登录成功后进行心跳的检测
        }
    }

    /**
     * Forced logout turns every server outcome into success. For example, force=true with a server
     * failure disconnects and reports true, while force=false with a server false reports false
     * and stays connected. A user who is not online skips the server call and succeeds at once.
     */
    private void doLogout(boolean force, ActionListener<Boolean> listener) {
        if (!NodeConnectHelper.get().isUserOnline()) {
            VLogger.d("用户在没有登录的情况下执行注销操作！");
            //用户还没有登录成功。所以直接返回成功
            disconnect();
            listener.onResponse(true);
        } else {
            VLogger.d("用户在已经登录的情况下执行注销操作！");
            doLogoutServer(new ActionListener<Boolean>() {
                @Override
                public void onResponse(Boolean logoutResult) {
                    if (!logoutResult) {
                        if (force) {
                            logoutResult = true;
                        }
                    }
                    if (logoutResult) {
                        disconnect();
                    }
                    listener.onResponse(logoutResult);
                }

                @Override
                public void onFailure(Throwable e) {
                    if (!force) {
                        listener.onFailure(e);
                    } else {
                        disconnect();
                        listener.onResponse(true);
                    }
                }
            });
        }

    }

    @Override
    public void disconnect() {
        try {
            if (messageService.isConnected()) {
                messageService.disconnect();
            }
        } catch (Throwable throwable) {
            VLogger.e(throwable, "#disconnect 主动断开链接失败！！！");
        }
    }

    @Override
    public void ping(ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);

        // An empty transport response is mapped to true; errors pass through unchanged.
        messageService.ping(new ActionListener<TransportResponse.Empty>() {
            @Override
            public void onResponse(TransportResponse.Empty empty) {
                delegate.onResponse(true);
            }

            @Override
            public void onFailure(Throwable e) {
                delegate.onFailure(e);
            }
        });
    }

    /**
     * Forwards the user service's result and errors to the listener without changing them.
     */
    private void doLogoutServer(ActionListener<Boolean> listener) {
        userService.logout(new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean success) {
                listener.onResponse(success);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public boolean isConnected() {
        return messageService.isConnected();
    }

    @Override
    public void forgetPassword(String captcha, String signInId, String newPassword, String confirmPassword, final ActionListener<Boolean> listener) {

        // Wraps the listener with the inherited getActionDelegate before handing it to the OA
        // account service.
        ActionDelegate<Boolean> delegate = getActionDelegate(listener);

        oaAccountService.h5AppForgetPassword(captcha, signInId, newPassword, confirmPassword, delegate);
    }
}
