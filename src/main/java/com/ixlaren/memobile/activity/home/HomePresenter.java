package com.ixlaren.memobile.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixlaren.addressBook.response.Kick;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.home.manager.HomeTabManager;
import com.ixlaren.memobile.activity.login.LoginCondition;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.event.AutoLoginEvent;
import com.ixlaren.memobile.event.AutoUpgradeAppEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.Go2HomeViewEvent;
import com.ixlaren.memobile.event.Go2LoginViewEvent;
import com.ixlaren.memobile.event.NewestAppEvent;
import com.ixlaren.memobile.event.ReadyEvent;
import com.ixlaren.memobile.event.ServerRequestAction;
import com.ixlaren.memobile.event.UnreadCountEvent;
import com.ixlaren.memobile.event.UpdateHomeTabPositionEvent;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.upgrade.DownloadUtils;
import com.ixlaren.memobile.upgrade.UpgradeManager;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ShareUtil;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.nlb.model.NewestApp;
import com.ixlaren.resource.ResourceType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Drives the home screen: the configured tabs, unread badges, kick-out and logout, auto-login after
 * start, content shared from other apps and the new-version check.
 */
public class HomePresenter extends BasePresenter<HomeContract.IHomeView, HomeContract.IHomeModel>
        implements HomeContract.IHomePresenter {

    private static final String KICK = "kick";

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public HomePresenter(HomeContract.IHomeView iHomeView) {
        super(iHomeView);
    }

    @Override
    protected HomeContract.IHomeModel initModel() {
        return new HomeModel();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventManager.register(this);
    }

    @Override
    public void getBottomTBars() {
        handleInView(v -> v.buildBottomTBar(HomeTabManager.getBottomTBars(v.getActivity())));
    }

    @Override
    public void getFragmentClassList() {
        handleInView(v -> v.buildChildFragments(HomeTabManager.getTabViews()));
    }

    /**
     * Refreshes the logged-in user's own record from the server, so the tabs read a current one.
     */
    @Override
    public void getUserInfo() {
        String userId = TempStatus.get().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        UserService userService = CoreApplication.getInstance().getJimInstance(UserService.class);
        userService.getUser(userId, new ActionListener<com.ixlaren.addressBook.model.User>() {
            @Override
            public void onResponse(com.ixlaren.addressBook.model.User user) {
                VLogger.d("HomePresenter#getUserInfo: user info refreshed.");
            }

            @Override
            public void onFailure(Throwable e) {
                VLogger.e(e, "HomePresenter#getUserInfo failed");
            }
        });
    }

    /**
     * Logs in again when the app started from a stored session (auto-login), or only syncs when
     * the login screen has just logged in; either way once per login (LoginCondition).
     */
    @Override
    public void prepareForOtherTasks() {
        LoginCondition.get().visit(false);
    }

    @Override
    public void receiveKickRequest(ServerRequestAction action) {
        if (action == null || !KICK.equals(action.getRequestAction())) {
            return;
        }
        String message = null;
        Object param = action.getParam();
        if (param instanceof Kick) {
            message = ((Kick) param).getMsg();
        }
        if (TextUtils.isEmpty(message)) {
            message = ResourcesUtil.getResourcesString(R.string.kick_out_default_msg);
        }
        final String prompt = message;
        // The server has already ended this login: the local session is ended whatever the
        // server answers, then the user is told and sent to the login screen.
        getIModel().logout(true, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                handleInView(v -> v.showKickPrompt(prompt));
            }

            @Override
            public void onFailure(Throwable e) {
                VLogger.e(e, "HomePresenter#receiveKickRequest logout failed");
                handleInView(v -> v.showKickPrompt(prompt));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerRequestAction(ServerRequestAction action) {
        receiveKickRequest(action);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveUnreadCount(UnreadCountEvent event) {
        handleInView(v -> v.showNewMsgNumberBadge(event.getToWhichTab(), event.getUnreadCount()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveUpdateHomeTabPosition(UpdateHomeTabPositionEvent event) {
        handleInView(v -> v.showTabByPosition(event.getPosition()));
    }

    /**
     * Login, ping or the user asked for the login screen (logout, failed auto-login): every
     * screen closes and the login screen opens with the reason, if any.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGo2LoginViewEvent(Go2LoginViewEvent event) {
        handleInView(v -> v.showLoginPage(event.getDesc()));
    }

    /**
     * Back to home (the mail account was switched): the screens above it close; with the flag the
     * connection drops, so the app logs in again as after a lost connection (AutoLoginEvent).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGo2HomeViewEvent(Go2HomeViewEvent event) {
        ActivityManager.get().clearTop(HomeActivity.class);
        if (event.getReConnectServer()) {
            getIModel().disconnect();
        }
    }

    /**
     * The connection was lost while the app was away (PingChecker): log in again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoLoginEvent(AutoLoginEvent event) {
        LoginCondition.get().requestQuickLoginAction(event.isSkipNetCheck());
        handleInView(HomeContract.IHomeView::showQuickLoginActionResult);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void doRequestCheckAppNewVersionUpdate(ReadyEvent readyEvent) {
        UpgradeManager.get().checkForUpgrade(false);
    }

    /**
     * The check after login (not one the user asked for on a page) found a newer version: home offers it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewestAppEvent(NewestAppEvent event) {
        NewestApp newestApp = event.getNewestApp();
        if (event.isSuccess() && !event.isForce() && newestApp != null && !newestApp.isNewest()) {
            handleInView(v -> v.showAppNewVersionUpdatePrompt(newestApp.getAppDownloadUrl()));
        }
    }

    /**
     * The silent download (on wifi) of the new version has finished: home offers to install it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoUpgradeAppEvent(AutoUpgradeAppEvent event) {
        handleInView(v -> v.showAppNewVersionReady(event.getFile().getAbsolutePath(), event.getFile()));
    }

    @Override
    public void doAppNewVersionAPKDownLoadTask(String apkUrl, String path) {
        String fileName = Uri2Name.lastSegment(apkUrl);
        DownloadUtils.download(CoreApplication.getAppContext(), fileName, null, apkUrl, ResourceType.Public, true,
                new ActionListener<File>() {
                    @Override
                    public void onResponse(File file) {
                        handleInView(v -> v.showAppNewVersionReady(path, file));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        VLogger.e(e, "HomePresenter#doAppNewVersionAPKDownLoadTask failed");
                    }
                });
    }

    /**
     * Text or files sent to the app with ACTION_SEND / ACTION_SEND_MULTIPLE go to the member
     * picker, one message per item; without a login the login screen opens instead.
     */
    @Override
    public void obtainShareIntent() {
        handleInView(v -> {
            Activity activity = v.getActivity();
            Intent intent = activity.getIntent();
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!Intent.ACTION_SEND.equals(action) && !Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                return;
            }
            Bundle extras = intent.getExtras();
            // Handled once: a later onResume or recreation must not share it again.
            activity.setIntent(new Intent(activity, activity.getClass()));
            if (extras == null) {
                return;
            }
            if (TextUtils.isEmpty(TempStatus.get().getUserId())) {
                v.showLoginPage(ResourcesUtil.getResourcesString(R.string.share_need_login));
                return;
            }
            ShareUtil.ShareBean<?> shareBean = ShareUtil.parseExtra(activity, extras);
            if (shareBean.isEmpty()) {
                v.showShareFinishDialog(false);
                return;
            }
            List<Integer> types = new ArrayList<>();
            List<Object> contents = new ArrayList<>();
            for (CharSequence text : shareBean.getTextDataList()) {
                types.add(MsgType.TXT.getKeyCode());
                contents.add(text.toString());
            }
            for (String html : shareBean.getHtmlTextDataList()) {
                types.add(MsgType.TXT.getKeyCode());
                contents.add(html);
            }
            for (String path : shareBean.getUriDataList()) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                types.add(isImage(path) ? MsgType.IMG.getKeyCode() : MsgType.FILE.getKeyCode());
                contents.add(path);
            }
            if (types.isEmpty()) {
                v.showShareFinishDialog(false);
            } else {
                v.startSelectMembersToShareFile(types, contents);
            }
        });
    }

    static boolean isImage(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    @Deprecated
    @Override
    public void requestServerConfig() throws NoSuchMethodException {
        // The server configuration is fetched at every login (LoginModel); home no longer asks.
        throw new NoSuchMethodException("requestServerConfig is replaced by the login-time client config.");
    }

    /**
     * The file name part of a download url.
     */
    private static final class Uri2Name {
        static String lastSegment(String url) {
            if (url == null) {
                return "app.apk";
            }
            String name = url;
            int query = name.indexOf('?');
            if (query >= 0) {
                name = name.substring(0, query);
            }
            int slash = name.lastIndexOf('/');
            name = slash >= 0 ? name.substring(slash + 1) : name;
            return TextUtils.isEmpty(name) ? "app.apk" : name;
        }
    }
}
