package com.ixlaren.memobile.activity;

import static com.ixlaren.memobile.activity.StartFlow.anyContains;
import static com.ixlaren.memobile.activity.StartFlow.awaitStarted;
import static com.ixlaren.memobile.activity.StartFlow.click;
import static com.ixlaren.memobile.activity.StartFlow.dialogTexts;
import static com.ixlaren.memobile.activity.StartFlow.follow;
import static com.ixlaren.memobile.activity.StartFlow.idleUntil;
import static com.ixlaren.memobile.activity.StartFlow.open;
import static com.ixlaren.memobile.activity.StartFlow.texts;
import static com.ixlaren.memobile.activity.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.address.transfer.TransferSelectMemberActivity;
import com.ixlaren.memobile.activity.address.transfer.TransferSelectMemberMainActivity;
import com.ixlaren.memobile.activity.chat.ChatActivity;
import com.ixlaren.memobile.activity.datamigration.DataMigrationActivity;
import com.ixlaren.memobile.activity.forgetpassword.ForgetPasswordActivity;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.activity.gestureedit.GesturePad;
import com.ixlaren.memobile.activity.getstureverify.GestureVerifyActivity;
import com.ixlaren.memobile.activity.guide.GuideActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.home.manager.HomeTabManager;
import com.ixlaren.memobile.activity.login.LoginActivity;
import com.ixlaren.memobile.activity.registeraccount.RegisterAccountActivity;
import com.ixlaren.memobile.activity.registeraccountvalidate.RegisterAccountValidateActivity;
import com.ixlaren.memobile.activity.serversetting.ServerSettingActivity;
import com.ixlaren.memobile.activity.serversetting.ServerSettingInfoInputActivity;
import com.ixlaren.memobile.activity.serversetting.ServerSettingOnClickId;
import com.ixlaren.memobile.activity.welcome.DispatcherActivity;
import com.ixlaren.memobile.activity.welcome.WelcomeActivity;
import com.ixlaren.memobile.countrypicker.CountryPickerActivity;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.UnreadCountEvent;
import com.ixlaren.memobile.fragment.address.ContactsFlow;
import com.ixlaren.memobile.fragment.setting.SettingFragment;
import com.ixlaren.memobile.fragment.setting.SettingsFlow;
import com.ixlaren.memobile.vpn.VpnManager;
import com.ixlaren.mmbusinesslogiclayer.LoginRecords;
import com.ixlaren.mmbusinesslogiclayer.bean.GestureBean;
import com.ixlaren.mmbusinesslogiclayer.db.DbPath;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * The start tests, each from the program's start: the stand-in server, the manifest's
 * Application and its launcher, input made on the screens, the result read on the screen or from
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.fresh();
    }

    /** Launcher to the login screen, the introduction already seen. */
    private static LoginActivity toLogin() {
        PermanentStatus.get().setShowNavigate(false);
        StartFlow.launch();
        return follow(LoginActivity.class);
    }

    private static void submitLogin(Activity login, String account, String password) {
        type(login, R.id.et_login_uername, account);
        type(login, R.id.et_login_password, password);
        click(login, R.id.login);
    }

    private static HomeActivity loginToHome(String account, String password) {
        LoginActivity login = toLogin();
        submitLogin(login, account, password);
        return follow(HomeActivity.class);
    }

    // Launch: the welcome screen, then the next screen.
    @Test
    public void launchShowsWelcomeThenTheNextScreen() {
        Activity welcome = StartFlow.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        assertTrue(anyContains(texts(welcome), "高效沟通"));
        // First run: no old data, no login; the introduction comes next.
        follow(GuideActivity.class);
        assertTrue(welcome.isFinishing());
    }

    // Old data on the device: the migration screen runs before the next screen.
    @Test
    public void oldDataIsMigratedFirst() {
        loginToHome("zhangsan", "123456").finish();
        // A database of the older, unencrypted kind and no encrypted one: version 2 migrates it.
        String userId = LoginRecords.get().loginUserIds().get(0);
        new File(DbPath.getDbPath(userId, true)).delete();
        try {
            assertTrue(new File(DbPath.getDbPath(userId, false)).createNewFile()
                    || new File(DbPath.getDbPath(userId, false)).exists());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        StartFlow.clearStarted();
        Activity welcome = StartFlow.launch();
        Intent migration = awaitStarted(DataMigrationActivity.class);
        Activity screen = open(migration);
        idleUntil(screen::isFinishing, StartFlow.WAIT);
        shadowOf(welcome).receiveResult(migration, Activity.RESULT_CANCELED, null);
        // Start-up goes on after the migration screen closed itself.
        Intent next = StartFlow.awaitAnyStarted();
        assertTrue(String.valueOf(next.getComponent()), next.getComponent() != null);
    }

    // First-run introduction pages, then login.
    @Test
    public void introductionPagesThenLogin() {
        StartFlow.launch();
        GuideActivity guide = follow(GuideActivity.class);
        assertTrue(anyContains(texts(guide), "功能介绍 1 / 3"));
        assertEquals(View.GONE, guide.findViewById(R.id.tv_guide_enter).getVisibility());
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(2);
        StartFlow.idle(50);
        assertTrue(anyContains(texts(guide), "功能介绍 3 / 3"));
        click(guide, R.id.tv_guide_enter);
        follow(LoginActivity.class);
        assertFalse(PermanentStatus.get().getShowNavigate());
    }

    // Log in with account and password: right reaches home, wrong shows the server's message.
    @Test
    public void loginWithAccountAndPassword() {
        LoginActivity login = toLogin();
        submitLogin(login, "zhangsan", "wrong-password");
        idleUntil(() -> anyContains(dialogTexts(), "密码错误"), StartFlow.WAIT);
        assertFalse(login.isFinishing());

        submitLogin(login, "zhangsan", "123456");
        HomeActivity home = follow(HomeActivity.class);
        assertEquals("zhangsan", TempStatus.get().getUserId());
        assertTrue(home.findViewById(R.id.tb_home).isShown());
    }

    // Log in with a mobile number and SMS code, picking a country code.
    @Test
    public void loginWithMobileAndSmsCode() {
        PermanentStatus.get().setShowNavigate(false);
        StartFlow.config(Collections.singletonMap("LoginViewType", "1"));
        StartFlow.launch();
        LoginActivity login = follow(LoginActivity.class);
        click(login, R.id.mBtnChooseArea);
        CountryPickerActivity picker = follow(CountryPickerActivity.class);
        type(picker, R.id.et_country_search, "中国香港");
        android.widget.ListView list = picker.findViewById(R.id.lv_country);
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(login).receiveResult(new Intent(login, CountryPickerActivity.class), Activity.RESULT_OK,
                shadowOf(picker).getResultIntent());
        assertEquals("+852", ((TextView) login.findViewById(R.id.mTvArea)).getText().toString());

        // Back to +86 for the demo users, then code and login.
        shadowOf(login).receiveResult(new Intent(login, CountryPickerActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("country", "{\"code\":86,\"name\":\"中国\",\"locale\":\"CN\"}"));
        type(login, R.id.et_login_uername, "13800000001");
        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.mBtnGetCode);
        // The app's own request is answered first: the code issued last is the one the server takes.
        idleUntil(() -> ShadowToast.shownToastCount() > toasts, StartFlow.WAIT);
        String code = StartFlow.captchaFor("13800000001", "SignIn");
        type(login, R.id.mEtCaptcha, code);
        click(login, R.id.login);
        follow(HomeActivity.class);
        assertEquals("zhangsan", TempStatus.get().getUserId());
    }

    // Log in on the OA-mail login page type.
    @Test
    public void loginOnTheOaMailPage() {
        PermanentStatus.get().setShowNavigate(false);
        StartFlow.config(Collections.singletonMap("LoginViewType", "2"));
        StartFlow.launch();
        LoginActivity login = follow(LoginActivity.class);
        assertTrue(anyContains(texts(login), "邮件登录"));
        submitLogin(login, "zhangsan", "123456");
        follow(HomeActivity.class);
        assertEquals("zhangsan", TempStatus.get().getUserId());
    }

    // Server settings: a new port is saved and the next login goes there.
    @Test
    public void serverSettingsDecideWhereTheNextLoginGoes() {
        LoginActivity login = toLogin();
        click(login, R.id.btnSetting);
        ServerSettingActivity settings = follow(ServerSettingActivity.class);
        assertTrue(anyContains(texts(settings), "18080"));
        Intent asked = new Intent(settings, com.ixlaren.memobile.activity.serversetting.ServerSettingInfoInputActivity.class);
        settings.startActivityForResult(asked, 301);
        shadowOf(settings).receiveResult(asked, 28, new Intent()
                .putExtra("id", ServerSettingOnClickId.PORT.toString()).putExtra("content", "18081"));
        assertTrue(anyContains(texts(settings), "18081"));
        // Leaving the screen saves it.
        StartFlow.close(settings);
        assertEquals(18081, PermanentStatus.get().getLocalConnConfiguration().getConnPort());

        // The app server, shown and saved back untouched, is still reached: a recovery code is sent.
        click(login, R.id.tvForgetpwd);
        ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);
        type(forget, R.id.mEtPhoneMail, "13800000002");
        click(forget, R.id.mBtnGetCode);
        String sent = StartFlow.app().getString(R.string.has_send_validatecode);
        idleUntil(() -> sent.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), StartFlow.WAIT);
        StartFlow.close(forget);

        // Nothing listens there: the login stays and tells why.
        submitLogin(login, "zhangsan", "123456");
        idleUntil(() -> !dialogTexts().isEmpty(), StartFlow.WAIT);
        assertFalse(login.isFinishing());

        PermanentStatus.get().updateConnConfig("127.0.0.1", 18080);
        submitLogin(login, "zhangsan", "123456");
        follow(HomeActivity.class);
    }

    // A new app server is kept when the screen is left, though the port row holds no number.
    @Test
    public void appServerKeptWhenThePortIsNoNumber() {
        LoginActivity login = toLogin();
        click(login, R.id.btnSetting);
        ServerSettingActivity settings = follow(ServerSettingActivity.class);
        Intent asked = new Intent(settings, ServerSettingInfoInputActivity.class);
        settings.startActivityForResult(asked, 301);
        shadowOf(settings).receiveResult(asked, 28, new Intent()
                .putExtra("id", ServerSettingOnClickId.PORT.toString()).putExtra("content", ""));
        settings.startActivityForResult(asked, 301);
        shadowOf(settings).receiveResult(asked, 28, new Intent()
                .putExtra("id", ServerSettingOnClickId.APP_SERVER.toString()).putExtra("content", "127.0.0.1:18091"));
        StartFlow.close(settings);
        assertEquals("127.0.0.1:18091", PermanentStatus.get().getLocalConnConfiguration().getCaHost());
    }

    // A VPN chosen on the server settings: the next login connects it first (with an SMS code).
    @Test
    public void vpnChosenInServerSettingsConnectsAtLogin() {
        LoginActivity login = toLogin();
        click(login, R.id.btnSetting);
        ServerSettingActivity settings = follow(ServerSettingActivity.class);
        SettingsFlow.clickRow(settings, settings.getString(R.string.vpn_manufacterer));
        android.support.v7.app.AlertDialog chooser = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 0, 0);
        editServerSetting(settings, R.string.vpn_host, "https://vpn.example");
        editServerSetting(settings, R.string.vpn_port, "443");
        editServerSetting(settings, R.string.vpn_name, "zhangsan");
        editServerSetting(settings, R.string.vpn_pwd, "vpnpass");
        StartFlow.close(settings);
        try {
            submitLogin(login, "zhangsan", "123456");
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.et_input_sms_code) != null, StartFlow.WAIT);
            android.app.Dialog sms = ShadowDialog.getLatestDialog();
            ((android.widget.EditText) sms.findViewById(R.id.et_input_sms_code)).setText("8866");
            sms.findViewById(R.id.bt_validate_and_request).performClick();
            follow(HomeActivity.class);
            assertTrue(VpnManager.get().isConnected());
        } finally {
            VpnManager.get().disconnectVpn();
            PermanentStatus.get().clearSelectedVpnId();
        }
    }

    /** A row of the server settings, edited on its input screen and kept with back. */
    private static void editServerSetting(ServerSettingActivity settings, int title, String content) {
        SettingsFlow.clickRow(settings, settings.getString(title));
        Intent asked = awaitStarted(ServerSettingInfoInputActivity.class);
        Activity input = open(asked);
        StartFlow.firstEditText(input.findViewById(R.id.mEtName)).setText(content);
        input.onBackPressed();
        shadowOf(settings).receiveResult(asked, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        StartFlow.close(input);
    }

    // Recover a forgotten password; the server then takes the new one.
    @Test
    public void recoverForgottenPassword() {
        LoginActivity login = toLogin();
        click(login, R.id.tvForgetpwd);
        ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);
        type(forget, R.id.mEtPhoneMail, "13800000002");
        int toasts = ShadowToast.shownToastCount();
        click(forget, R.id.mBtnGetCode);
        idleUntil(() -> ShadowToast.shownToastCount() > toasts, StartFlow.WAIT);
        String code = StartFlow.captchaFor("13800000002", "ForgetPassword");
        StartFlow.idle(200);
        android.widget.EditText codeField = StartFlow.firstEditText(forget.findViewById(R.id.mEtValidateCode));
        codeField.setText(code);
        type(forget, R.id.mEtPwd, "abc12345");
        click(forget, R.id.mBtnSubmit);
        idleUntil(() -> StartFlow.imLoginOk("lisi", "abc12345"), StartFlow.WAIT);
        assertFalse(StartFlow.imLoginOk("lisi", "123456"));
    }

    // Register an account and validate it; the new account can log in.
    @Test
    public void registerAndValidate() {
        LoginActivity login = toLogin();
        click(login, R.id.mTvRegister);
        RegisterAccountActivity register = follow(RegisterAccountActivity.class);
        type(register, R.id.mEtPhoneMail, "13900000009");
        click(register, R.id.mBtnNext);
        RegisterAccountValidateActivity validate = follow(RegisterAccountValidateActivity.class);
        assertTrue(anyContains(texts(validate), "13900000009"));
        String code = StartFlow.captchaFor("13900000009", "Register");
        StartFlow.firstEditText(validate.findViewById(R.id.mEtCode)).setText(code);
        type(validate, R.id.mEtName, "赵六");
        type(validate, R.id.mEtPwd, "pass6789");
        click(validate, R.id.mBtnNext);
        follow(LoginActivity.class);
        assertTrue(StartFlow.imLoginOk("13900000009", "pass6789"));
    }

    // Auto-login at the next launch; with a gesture lock the gesture check comes first.
    @Test
    public void autoLoginAtNextLaunch() {
        StartFlow.close(loginToHome("zhangsan", "123456"));
        // As after the process ended: no connection and no login flow running, the session stored.
        com.ixlaren.memobile.activity.login.LoginCondition.get().tearDown();
        new com.ixlaren.memobile.activity.login.LoginModel().disconnect();
        assertFalse(com.ixlaren.memobile.activity.login.LoginDispatcher.get().isUserOnlineStrictly());
        StartFlow.clearStarted();
        StartFlow.launch();
        HomeActivity home = follow(HomeActivity.class);
        idleUntil(() -> com.ixlaren.memobile.activity.login.LoginDispatcher.get().isUserOnlineStrictly(), StartFlow.WAIT);
        home.finish();

        GestureBean gesture = new GestureBean();
        gesture.setGesture("12369");
        gesture.setAuto(true);
        gesture.setOpenLock(true);
        SettingStatus.get().setGesture(gesture);
        StartFlow.clearStarted();
        StartFlow.launch();
        GestureVerifyActivity verify = follow(GestureVerifyActivity.class);
        // The right gesture leads on to home.
        GesturePad.draw(verify, 1, 2, 3, 6, 9);
        follow(HomeActivity.class);
        assertTrue(verify.isFinishing());
    }

    // Kicked out: the prompt, then the login screen.
    @Test
    public void kickedOutPromptThenLogin() {
        HomeActivity home = loginToHome("zhangsan", "123456");
        idleUntil(() -> com.ixlaren.memobile.activity.login.LoginDispatcher.get().isUserOnlineStrictly(), StartFlow.WAIT);
        // The same account logs in on another phone.
        assertTrue(StartFlow.imLogin("zhangsan", "123456", "android").contains("\"code\":\"0000\""));
        idleUntil(() -> anyContains(dialogTexts(), "其他设备登录"), StartFlow.WAIT);
        StartFlow.clickDialogOk();
        follow(LoginActivity.class);
        assertTrue(home.isFinishing());
    }

    // Home: every configured tab, switching, unread badges.
    @Test
    public void homeTabsSwitchingAndBadges() {
        HomeActivity home = loginToHome("zhangsan", "123456");
        ViewGroup bar = home.findViewById(R.id.tb_home);
        assertEquals(HomeTabManager.getTabViews().size(), bar.getChildCount());
        assertEquals(7, bar.getChildCount());
        ViewPager pager = home.findViewById(R.id.vp_home);
        assertEquals(0, pager.getCurrentItem());
        bar.getChildAt(1).performClick();
        StartFlow.idle(50);
        assertEquals(1, pager.getCurrentItem());

        EventManager.postEvent(new UnreadCountEvent(5, HomeTabManager.TabSpec.RecentContacts, null), false);
        StartFlow.idle(50);
        assertTrue(anyContains(texts(bar.getChildAt(0)), "5"));
    }

    // Open a message notification and land in that chat.
    @Test
    public void notificationOpensThatChat() {
        loginToHome("zhangsan", "123456");
        idleUntil(() -> com.ixlaren.memobile.activity.login.LoginDispatcher.get().isUserOnlineStrictly(), StartFlow.WAIT);
        // The user leaves the app; lisi writes from his computer: the app stores the chat and notifies.
        StartFlow.toBackground();
        StartFlow.imSend("lisi", "123456", "zhangsan", "你好，张三");
        NotificationManager manager = (NotificationManager) StartFlow.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // lisi's chat's notification (the corporate circle's news may be announced beside it)
        idleUntil(() -> StartFlow.notificationOf("lisi") != null, StartFlow.WAIT);
        Notification posted = StartFlow.notificationOf("lisi");
        // Android 8 and later show a notification only in a channel the app made.
        assertNotNull(posted.getChannelId());
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));

        // The tap: what the notification's intent starts.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(DispatcherActivity.class.getName(), tap.getComponent().getClassName());
        open(tap);
        Intent chat = awaitStarted(ChatActivity.class);
        assertEquals("lisi", ((com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean)
                chat.getSerializableExtra("recentContactsMap")).getChatId());
    }

    // Text shared from another app goes to the member picker.
    @Test
    public void receiveSharedText() {
        loginToHome("zhangsan", "123456");
        Intent share = new Intent(Intent.ACTION_SEND).setClass(StartFlow.app(), HomeActivity.class)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "共享的一段文字");
        open(share);
        Intent picker = awaitStarted(TransferSelectMemberMainActivity.class);
        assertEquals(0x12, picker.getIntExtra(TransferSelectMemberMainActivity.MODE, 0));
        // A user with no conversation yet: the picker opens all the same.
        Activity screen = open(picker);
        assertFalse(screen.isFinishing());
        assertTrue(texts(screen).toString(), anyContains(texts(screen), "最近消息"));
    }

    // Turning the device keeps what is shared, on the picker and on 创建聊天's: the person
    // picked there is offered the shared text.
    @Test
    public void sharedTextOutlivesTurningTheDevice() {
        loginToHome("zhangsan", "123456");
        open(new Intent(Intent.ACTION_SEND).setClass(StartFlow.app(), HomeActivity.class)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "共享的一段文字"));
        Activity picker = StartFlow.recreate(open(awaitStarted(TransferSelectMemberMainActivity.class)));
        click(picker, R.id.tv_create_chat);
        Activity transfer = StartFlow.recreate(open(awaitStarted(TransferSelectMemberActivity.class)));
        for (String step : new String[]{"地址", "Demo Corp", "研发部", "李四"}) {
            TextView[] label = new TextView[1];
            StartFlow.runUntil(() -> (label[0] = ContactsFlow.textView(transfer.getWindow().getDecorView(), step)) != null, StartFlow.WAIT);
            StartFlow.tap(label[0]);
        }
        StartFlow.runUntil(() -> anyContains(dialogTexts(), "共享的一段文字"), StartFlow.WAIT);
    }

    // Log out from settings: back to the login screen, the session gone.
    @Test
    public void logout() {
        HomeActivity home = loginToHome("zhangsan", "123456");
        FragmentAssistant.get().builder().toFragment(new SettingFragment()).start(home);
        FragmentAssistantActivity settings = follow(FragmentAssistantActivity.class);
        click(settings, R.id.mTvLogout);
        follow(LoginActivity.class);
        idleUntil(() -> TempStatus.get().getUserId() == null || TempStatus.get().getUserId().isEmpty(), StartFlow.WAIT);
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
