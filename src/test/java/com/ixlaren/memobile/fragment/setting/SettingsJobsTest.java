package com.ixlaren.memobile.fragment.setting;

import static com.ixlaren.memobile.activity.StartFlow.anyContains;
import static com.ixlaren.memobile.activity.StartFlow.app;
import static com.ixlaren.memobile.activity.StartFlow.awaitStarted;
import static com.ixlaren.memobile.activity.StartFlow.click;
import static com.ixlaren.memobile.activity.StartFlow.follow;
import static com.ixlaren.memobile.activity.StartFlow.idleUntil;
import static com.ixlaren.memobile.activity.StartFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.chat.ChatActivity;
import com.ixlaren.memobile.activity.chat.ChatFlow;
import com.ixlaren.memobile.activity.clearstorage.ClearStorageActivity;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.activity.gestureedit.GestureEditActivity;
import com.ixlaren.memobile.activity.gestureedit.GesturePad;
import com.ixlaren.memobile.activity.gesturesetting.GestureSettingActivity;
import com.ixlaren.memobile.activity.getstureverify.GestureVerifyActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.log_produce.LogProduceActivity;
import com.ixlaren.memobile.activity.login.LoginCondition;
import com.ixlaren.memobile.activity.login.LoginDispatcher;
import com.ixlaren.memobile.activity.login.LoginModel;
import com.ixlaren.memobile.activity.textsizesetting.TextSizeSettingActivity;
import com.ixlaren.memobile.activity.textsizesetting.view.LevelBar;
import com.ixlaren.memobile.fingerprint.FingerpirntSettingActivity;
import com.ixlaren.memobile.fingerprint.FingerprintLockUtil;
import com.ixlaren.memobile.fingerprint.FingerprintVerifyActivity;
import com.ixlaren.memobile.fragment.aboutapp.AboutAppFragment;
import com.ixlaren.memobile.fragment.changepassword.ChangePasswordFragment;
import com.ixlaren.memobile.fragment.contactus.ContactUsFragment;
import com.ixlaren.memobile.fragment.mysettings.MySettingsFragment;
import com.ixlaren.memobile.fragment.newmessagenotice.NewMessageNoticeFragment;
import com.ixlaren.memobile.fragment.webview.WebViewJSFragment;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.manager.MessageRemindManager;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.mmbusinesslogiclayer.LoginRecords;
import com.ixlaren.mmbusinesslogiclayer.bean.GestureBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.StubServer;

/**
 * The settings tests, each from the program's start: the stand-in server, the
 * manifest's Application and launcher, login, the Mine tab and the settings pages, input made on
 * the screens, the result read on the screen, in the stored settings or from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SettingsJobsTest {

    @Before
    public void setUp() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.fresh();
        // No fingerprint unlock either: fresh() leaves it as the last test did.
        SettingStatus.get().setOpenedFingerPrint(false);
    }

    private static String str(int id) {
        return app().getString(id);
    }

    // The Mine page: the user's card, then settings, online service and contact us.
    @Test
    public void minePageShowsCardAndEntrances() {
        HomeActivity home = SettingsFlow.mineTab("zhangsan");
        assertTrue(SettingsFlow.fragment(home, MySettingsFragment.class).getUserVisibleHint());
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.contains("张三"));
        assertTrue(shown.contains(str(R.string.setting)));
        assertTrue(shown.contains(str(R.string.online_service)));
        assertTrue(shown.contains(str(R.string.contact_us)));

        SettingsFlow.clickRow(home, str(R.string.setting));
        FragmentAssistantActivity settings = follow(FragmentAssistantActivity.class);
        assertTrue(anyContains(texts(settings), str(R.string.account_and_safe)));
    }

    // Online customer service: a chat with the service account opens.
    @Test
    public void onlineServiceOpensAChat() {
        HomeActivity home = SettingsFlow.mineTab("zhangsan");
        StartFlow.clearStarted();
        SettingsFlow.clickRow(home, str(R.string.online_service));
        Intent chat = awaitStarted(com.ixlaren.memobile.activity.chat.ChatActivity.class);
        assertNotNull(chat);
    }

    // Change the password; the server then takes the new one at login.
    @Test
    public void changePasswordThenLogInWithIt() {
        FragmentAssistantActivity safe = SettingsFlow.accountSafe("zhangsan");
        FragmentAssistantActivity change = SettingsFlow.openPage(safe, str(R.string.alter_password));
        assertNotNull(SettingsFlow.fragment(change, ChangePasswordFragment.class));

        // Two different new passwords: the message says so.
        savePassword(change, "abc654", "abc655");
        StartFlow.idle(100);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        savePassword(change, "abc654", "abc654");

        idleUntil(() -> "abc654".equals(LoginRecords.get().getPassword(TempStatus.get().getUserId())), StartFlow.WAIT);
        assertTrue(StartFlow.imLoginOk("zhangsan", "abc654"));
        assertFalse(StartFlow.imLoginOk("zhangsan", "123456"));
    }

    // The page is left before the server answers: the answer finds no page and breaks nothing.
    @Test
    public void pageLeftBeforeTheAnswer() {
        FragmentAssistantActivity safe = SettingsFlow.accountSafe("zhangsan");
        savePassword(SettingsFlow.openPage(safe, str(R.string.alter_password)), "abc654", "abc654");
        StartFlow.closeLeftScreens();
        idleUntil(() -> "abc654".equals(LoginRecords.get().getPassword(TempStatus.get().getUserId())), StartFlow.WAIT);
        StartFlow.idle(300);
        assertTrue(StartFlow.imLoginOk("zhangsan", "abc654"));
    }

    /** Types the new password and its repetition on the change-password page and taps the bar's save. */
    private static void savePassword(FragmentAssistantActivity change, String password, String again) {
        StartFlow.firstEditText(SettingsFlow.row(change, str(R.string.new_password))).setText(password);
        StartFlow.firstEditText(SettingsFlow.row(change, str(R.string.confirm_password))).setText(again);
        NavigationBar bar = SettingsFlow.fragment(change, ChangePasswordFragment.class).getView().findViewById(R.id.mTopBar);
        bar.getViewByLocation(NavigationBar.Location.RIGHT_FIRST).performClick();
    }

    // Set a gesture lock: asked at the next start; turned off: not asked.
    @Test
    public void gestureLockSetAskedAtNextStartThenTurnedOff() {
        FragmentAssistantActivity safe = SettingsFlow.accountSafe("zhangsan");
        SettingsFlow.clickRow(safe, str(R.string.gesture_password));
        GestureSettingActivity gestureSetting = follow(GestureSettingActivity.class);
        click(gestureSetting, R.id.creat_gesture);
        GestureEditActivity edit = follow(GestureEditActivity.class);
        GesturePad.draw(edit, 1, 2, 3, 5, 7);
        GesturePad.draw(edit, 1, 2, 3, 5, 7);
        GestureSettingActivity afterEdit = follow(GestureSettingActivity.class);
        GestureBean saved = SettingStatus.get().getGesture();
        assertEquals("12357", saved.getGesture());
        assertTrue(saved.isOpenLock());

        restart();
        Intent verify = awaitStarted(GestureVerifyActivity.class);
        assertNotNull(verify);

        // Off again from the gesture settings: the next start goes straight home.
        SettingsFlow.toggle(afterEdit, "开启密码锁定");
        assertFalse(SettingStatus.get().getGesture().isOpenLock());
        restart();
        assertNull(StartFlow.tryAwaitStarted(GestureVerifyActivity.class, 3000));
    }

    // With fingerprint unlock on, switching the gesture lock on asks first; cancelled there,
    // the lock stays off as the switch shows.
    @Test
    public void gestureLockCancelledForFingerprintStaysOff() {
        sensorOfTheApp().setIsHardwareDetected(true);
        FragmentAssistantActivity safe = SettingsFlow.accountSafe("zhangsan");
        SettingsFlow.clickRow(safe, str(R.string.gesture_password));
        click(follow(GestureSettingActivity.class), R.id.creat_gesture);
        GestureEditActivity edit = follow(GestureEditActivity.class);
        GesturePad.draw(edit, 1, 2, 3, 5, 7);
        GesturePad.draw(edit, 1, 2, 3, 5, 7);
        GestureSettingActivity afterEdit = follow(GestureSettingActivity.class);
        SettingsFlow.toggle(afterEdit, "开启密码锁定");
        assertFalse(SettingStatus.get().getGesture().isOpenLock());
        SettingStatus.get().setOpenedFingerPrint(true);

        SettingsFlow.toggle(afterEdit, "开启密码锁定");
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_cancel).performClick();
        SettingsFlow.settle(100);
        assertFalse(SettingsFlow.row(afterEdit, "开启密码锁定").getSwitchButton().isOn());
        assertFalse(SettingStatus.get().getGesture().isOpenLock());
    }

    /** As after the process ended: no connection and no login flow, the session stored; then the launcher. */
    private static void restart() {
        LoginCondition.get().tearDown();
        new LoginModel().disconnect();
        assertFalse(LoginDispatcher.get().isUserOnlineStrictly());
        StartFlow.clearStarted();
        StartFlow.launch();
    }

    // Fingerprint unlock: switched on with a matching finger, then asked at the next start.
    @Test
    public void fingerprintUnlockAskedAtNextStart() {
        ShadowFingerprintManager sensor = sensorOfTheApp();
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        FragmentAssistantActivity safe = SettingsFlow.accountSafe("zhangsan");
        SettingsFlow.clickRow(safe, str(R.string.finger_print));
        FingerpirntSettingActivity fingerprint = follow(FingerpirntSettingActivity.class);
        // Cancelled in the dialog: the sensor stops listening, a finger then changes nothing.
        SettingsFlow.toggle(fingerprint, str(R.string.finger_print));
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_cancel).performClick();
        try {
            sensor.authenticationSucceeds();
        } catch (IllegalStateException notListening) {
        }
        assertFalse(SettingStatus.get().isOpenedFingerPrint());
        SettingsFlow.toggle(fingerprint, str(R.string.finger_print));
        sensor.authenticationSucceeds();
        SettingsFlow.settle(100);
        assertTrue(SettingStatus.get().isOpenedFingerPrint());
        // The back arrow closes the screen with the switch's state as its result.
        ((NavigationBar) fingerprint.findViewById(R.id.mTopBar)).getViewByLocation(NavigationBar.Location.LEFT_FIRST).performClick();
        assertTrue(fingerprint.isFinishing());
        assertTrue(shadowOf(fingerprint).getResultIntent().getBooleanExtra(FingerprintLockUtil.SP_ISOPENFINGERPRINT, false));

        restart();
        StartFlow.open(awaitStarted(FingerprintVerifyActivity.class));
        SettingsFlow.settle(400);
        StartFlow.clearStarted();
        sensor.authenticationSucceeds();
        // The matching finger leads home (the lock screen stays below it until home's single task clears it).
        follow(HomeActivity.class);
    }

    // The screen made anew (the device turned) while the finger is awaited: the old screen's
    // scan ends with it, a finger then changes nothing.
    @Test
    public void fingerprintScanEndsWithTheScreen() {
        ShadowFingerprintManager sensor = sensorOfTheApp();
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        FragmentAssistantActivity safe = SettingsFlow.accountSafe("zhangsan");
        // A gesture lock on and fingerprint unlock off for this user (stored per user, so set after login).
        GestureBean gesture = new GestureBean();
        gesture.setGesture("12357");
        gesture.setOpenLock(true);
        SettingStatus.get().setGesture(gesture);
        SettingStatus.get().setOpenedFingerPrint(false);

        SettingsFlow.clickRow(safe, str(R.string.finger_print));
        FingerpirntSettingActivity fingerprint = follow(FingerpirntSettingActivity.class);
        SettingsFlow.toggle(fingerprint, str(R.string.finger_print));
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_ok).performClick();
        FingerpirntSettingActivity again = StartFlow.recreate(fingerprint);
        try {
            sensor.authenticationSucceeds();
        } catch (IllegalStateException notListening) {
        }
        SettingsFlow.settle(100);
        assertFalse(SettingStatus.get().isOpenedFingerPrint());
        assertTrue(SettingStatus.get().getGesture().isOpenLock());
        assertFalse(SettingsFlow.row(again, str(R.string.finger_print)).getSwitchButton().isOn());
    }

    /**
     * The fingerprint sensor as the app's FingerprintManager sees it: through the context it was
     * made with (a process-wide singleton, so possibly an earlier test's application).
     */
    private static ShadowFingerprintManager sensorOfTheApp() {
        Object compat = ReflectionHelpers.getField(com.ixlaren.memobile.manager.FingerprintManager.get(), "fingerprintManager");
        android.content.Context context = ReflectionHelpers.getField(compat, "mContext");
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        return Shadow.extract(context.getSystemService(FingerprintManager.class));
    }

    // Text size: the largest level chosen, the screens opened next use it (at xhdpi, where a
    // size taken in sp instead of px would be twice as large).
    @Test
    @Config(qualifiers = "+xhdpi")
    public void textSizeChangedScreensUseIt() {
        FragmentAssistantActivity settings = SettingsFlow.settings("zhangsan");
        FragmentAssistantActivity common = SettingsFlow.openPage(settings, str(R.string.common));
        SettingsFlow.clickRow(common, str(R.string.font_size));
        TextSizeSettingActivity textSize = follow(TextSizeSettingActivity.class);
        LevelBar bar = textSize.findViewById(R.id.level_bar);
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 600, 200);
        GesturePad.tap(bar, 599, 150);

        int last = LevelTextSizeManager.obtainLevelCount() - 1;
        assertEquals(last, PermanentStatus.get().getTextSizeLevel());
        float largest = ThemeUtil.getThemeDimension(textSize, LevelTextSizeManager.obtainStyleByLevel(last),
                R.attr.common_widget_text_size);
        TextView preview = textSize.findViewById(R.id.tv_preview);
        assertEquals(largest, preview.getTextSize(), 0.5f);

        // A settings page opened now (after logging in again): its rows and the logout text are in the new size.
        StartFlow.fresh();
        FragmentAssistantActivity again = SettingsFlow.settings("zhangsan");
        TextView logout = again.findViewById(R.id.mTvLogout);
        assertEquals(largest, logout.getTextSize(), 0.5f);
        assertEquals(largest, SettingsFlow.textView(again, str(R.string.common)).getTextSize(), 0.5f);

        // A chat opened now: its text bubbles are in the largest level's chat size, bigger than the standard one.
        float chatLargest = ThemeUtil.getThemeDimension(textSize, LevelTextSizeManager.obtainStyleByLevel(last),
                R.attr.chat_text_message_text_size);
        assertTrue(chatLargest > ThemeUtil.getThemeDimension(textSize, LevelTextSizeManager.obtainStyleByLevel(1),
                R.attr.chat_text_message_text_size));
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = ChatFlow.chatWithLisi(lisi);
            assertEquals(chatLargest, ChatFlow.textView(chat.findViewById(R.id.srrv_chatarea), "hi zhangsan").getTextSize(), 0.5f);
        }
    }

    // Bind a mobile number: the code the server sent, then the page shows the number bound;
    // then change it for another number the same way.
    @Test
    public void bindMobileNumberThenChangeIt() {
        FragmentAssistantActivity safe = SettingsFlow.accountSafe("zhangsan");
        FragmentAssistantActivity manage = SettingsFlow.openPage(safe, str(R.string.account_manage));
        idleUntil(() -> anyContains(texts(manage), str(R.string.unbind)), StartFlow.WAIT);

        SettingsFlow.clickRow(manage, str(R.string.mobile_n));
        enterNumberAndCode("13900000042");
        idleUntil(() -> anyContains(texts(manage), "13900000042"), StartFlow.WAIT);

        SettingsFlow.clickRow(manage, str(R.string.mobile_n));
        TextView changeBind = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.customdialog_ok);
        assertEquals(str(R.string.change_bind), changeBind.getText().toString());
        changeBind.performClick();
        StartFlow.idle(100);
        enterNumberAndCode("13900000043");
        idleUntil(() -> anyContains(texts(manage), "13900000043"), StartFlow.WAIT);
        assertFalse(anyContains(texts(manage), "13900000042"));
    }

    /** In the bind dialog shown: the number, 获取验证码, the code the server sent for it, OK. */
    private static void enterNumberAndCode(String number) {
        View bind = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) bind.findViewById(R.id.mEtInfo)).setText(number);
        bind.findViewById(R.id.mBtn).performClick();
        StartFlow.idle(300);
        String code = StartFlow.captchaFor(number, "bind_sign_in_id");
        ((EditText) bind.findViewById(R.id.mEtCode)).setText(code);
        StartFlow.clickDialogOk();
    }

    // New-message notifications: sound off, then receiving off hides the other options.
    @Test
    public void newMessageNotificationSettings() {
        FragmentAssistantActivity settings = SettingsFlow.settings("zhangsan");
        FragmentAssistantActivity notice = SettingsFlow.openPage(settings, str(R.string.new_message_notify));
        assertNotNull(SettingsFlow.fragment(notice, NewMessageNoticeFragment.class));

        SettingsFlow.toggle(notice, str(R.string.voice));
        assertFalse(SettingStatus.get().getNotify().isVoiceNotify());
        assertTrue(SettingStatus.get().getNotify().isReceiveNotify());

        SettingsFlow.toggle(notice, str(R.string.accept_new_message_notice));
        assertFalse(SettingStatus.get().getNotify().isReceiveNotify());
        assertFalse(anyContains(texts(notice), str(R.string.shock)));

        // Receiving off: a message that comes while the app is in the background is not announced.
        idleUntil(() -> LoginDispatcher.get().isUserOnlineStrictly(), StartFlow.WAIT);
        StartFlow.toBackground();
        StartFlow.imSend("lisi", "123456", "zhangsan", "你好，张三");
        idleUntil(() -> MessageRemindManager.get().getUnreadCount(MessageRemindManager.MessageType.RECENT) > 0, StartFlow.WAIT);
        assertNull(StartFlow.notificationOf("lisi"));
    }

    // Work reminders no longer under one assistant entry: the recent list shows them apart at once.
    @Test
    public void assistantEntrySwitchedOffRegroupsTheRecentList() {
        HomeActivity home = SettingsFlow.loginToHome("zhangsan", "123456");
        StartFlow.imSend("cstSvr", "123456", "zhangsan", "appremind", "请审批报销单");
        View list = home.findViewById(R.id.srrv_recentcontacts);
        idleUntil(() -> anyContains(texts(list), "工作助手"), StartFlow.WAIT);
        SettingsFlow.mineTab(home);
        SettingsFlow.clickRow(home, str(R.string.setting));
        FragmentAssistantActivity notice = SettingsFlow.openPage(follow(FragmentAssistantActivity.class), str(R.string.new_message_notify));
        SettingsFlow.toggle(notice, str(R.string.show_assistant_in_recent_contacts_list));
        assertFalse(SettingStatus.get().isCompactAppRemind());
        idleUntil(() -> !anyContains(texts(list), "工作助手") && anyContains(texts(list), "请审批报销单"), StartFlow.WAIT);
    }

    // Chat settings: voice through the earpiece, Enter sends.
    @Test
    public void chatSettingsEarpieceAndEnterSends() {
        FragmentAssistantActivity settings = SettingsFlow.settings("zhangsan");
        FragmentAssistantActivity common = SettingsFlow.openPage(settings, str(R.string.common));
        boolean earpiece = SettingStatus.get().isEarphoneModeOpen();
        boolean enter = SettingStatus.get().isEnterTriggerMessageModeOpen();
        SettingsFlow.toggle(common, str(R.string.play_for_telephone_receiver));
        SettingsFlow.toggle(common, str(R.string.enter_to_send));
        assertEquals(!earpiece, SettingStatus.get().isEarphoneModeOpen());
        assertEquals(!enter, SettingStatus.get().isEnterTriggerMessageModeOpen());
    }

    // Chat records cleared from the common page: the recent list on home empties too.
    @Test
    public void clearedChatRecordsLeaveTheRecentList() {
        HomeActivity home = SettingsFlow.loginToHome("zhangsan", "123456");
        StartFlow.imSend("lisi", "123456", "zhangsan", "to be cleared");
        View list = home.findViewById(R.id.srrv_recentcontacts);
        idleUntil(() -> anyContains(texts(list), "to be cleared"), StartFlow.WAIT);
        SettingsFlow.mineTab(home);
        SettingsFlow.clickRow(home, str(R.string.setting));
        FragmentAssistantActivity common = SettingsFlow.openPage(follow(FragmentAssistantActivity.class), str(R.string.common));
        SettingsFlow.clickRow(common, str(R.string.clear_chat_history));
        StartFlow.clickDialogOk();
        idleUntil(() -> !anyContains(texts(list), "to be cleared"), StartFlow.WAIT);
    }

    // Screen rotation allowed: the screens opened next follow the sensor.
    @Test
    public void screenRotation() {
        FragmentAssistantActivity settings = SettingsFlow.settings("zhangsan");
        FragmentAssistantActivity common = SettingsFlow.openPage(settings, str(R.string.common));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, common.getRequestedOrientation());
        SettingsFlow.toggle(common, str(R.string.open_change_direction_mode));
        assertTrue(PermanentStatus.get().isOpenChangeDiretion());
        SettingsFlow.clickRow(common, str(R.string.font_size));
        Activity next = follow(TextSizeSettingActivity.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, next.getRequestedOrientation());
    }

    // Photos and videos: saving to the system gallery switched on and off.
    @Test
    public void photoAndVideoSettings() {
        FragmentAssistantActivity settings = SettingsFlow.settings("zhangsan");
        FragmentAssistantActivity common = SettingsFlow.openPage(settings, str(R.string.common));
        FragmentAssistantActivity media = SettingsFlow.openPage(common, str(R.string.photo_video));
        boolean image = SettingStatus.get().isSaveImage2SystemGalleryModeOpen();
        boolean video = SettingStatus.get().isSaveVideo2SystemGalleryModeOpen();
        SettingsFlow.toggle(media, str(R.string.image));
        SettingsFlow.toggle(media, str(R.string.video));
        assertEquals(!image, SettingStatus.get().isSaveImage2SystemGalleryModeOpen());
        assertEquals(!video, SettingStatus.get().isSaveVideo2SystemGalleryModeOpen());
    }

    // Data traffic of the last days, sent and received.
    @Test
    public void trafficStatistics() {
        FragmentAssistantActivity settings = SettingsFlow.settings("zhangsan");
        FragmentAssistantActivity common = SettingsFlow.openPage(settings, str(R.string.common));
        FragmentAssistantActivity traffic = SettingsFlow.openPage(common, str(R.string.flow_statistics));
        String prefix = str(R.string.traffic_stats_all) + " : ";
        idleUntil(() -> ((TextView) traffic.findViewById(R.id.tv_traffic_tx)).getText().toString().startsWith(prefix),
                StartFlow.WAIT);
        assertTrue(((TextView) traffic.findViewById(R.id.tv_traffic_rx)).getText().toString().startsWith(prefix));
    }

    // Clear storage: the screen lists the space the chats take.
    @Test
    public void clearStorage() {
        FragmentAssistantActivity settings = SettingsFlow.settings("zhangsan");
        FragmentAssistantActivity common = SettingsFlow.openPage(settings, str(R.string.common));
        SettingsFlow.clickRow(common, str(R.string.storage_space));
        ClearStorageActivity storage = follow(ClearStorageActivity.class);
        assertTrue(anyContains(texts(storage), str(R.string.clear_storage_space)));
        // The space the listed chats take.
        String releasable = app().getString(R.string.releasable_space, "");
        idleUntil(() -> ((TextView) storage.findViewById(R.id.tv_clear_storage_size)).getText().toString()
                .startsWith(releasable), StartFlow.WAIT);
    }

    // About: check for a new version (the server's answer shown), share the app, the user manual.
    @Test
    public void aboutCheckVersionAndShare() {
        StartFlow.config(java.util.Collections.singletonMap("SocialShare_Enable", "1"));
        FragmentAssistantActivity settings = SettingsFlow.settings("zhangsan");
        String aboutTitle = str(R.string.about) + str(R.string.app_name);
        FragmentAssistantActivity about = SettingsFlow.openPage(settings, aboutTitle);
        assertNotNull(SettingsFlow.fragment(about, AboutAppFragment.class));

        // A dialog of its own, not the one home showed after login.
        android.app.Dialog homeDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        SettingsFlow.clickRow(about, str(R.string.check_new_version));
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != homeDialog
                && anyContains(StartFlow.dialogTexts(), "9.9.9"), StartFlow.WAIT);

        StartFlow.clearStarted();
        SettingsFlow.clickRow(about, str(R.string.share_to_friend));
        Intent chooser = StartFlow.awaitAnyStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(str(R.string.app_name)));

        // 使用手册: a page the server has, titled as such.
        assertEquals("使用手册", titleOfPageOpenedBy(about, str(R.string.guide_usage)));
    }

    // A release whose number has more digits than the app's (10.0.0 against 1.0.0) is found as new.
    @Test
    public void checkVersionFindsAReleaseWithMoreDigits() {
        stubserver.ServerState.releaseVersion("10.0.0");
        FragmentAssistantActivity settings = SettingsFlow.settings("zhangsan");
        FragmentAssistantActivity about = SettingsFlow.openPage(settings, str(R.string.about) + str(R.string.app_name));
        android.app.Dialog homeDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        SettingsFlow.clickRow(about, str(R.string.check_new_version));
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != homeDialog
                && anyContains(StartFlow.dialogTexts(), "10.0.0"), StartFlow.WAIT);
    }

    /**
     * Taps the row, which opens a web page in the app; the title of the page the web view loads
     * (an asset of the app or a page of the server), which the screen's top bar takes.
     */
    private static String titleOfPageOpenedBy(Activity from, String row) {
        FragmentAssistantActivity page = SettingsFlow.openPage(from, row);
        WebViewJSFragment web = SettingsFlow.fragment(page, WebViewJSFragment.class);
        android.webkit.WebView view = web.getView().findViewById(R.id.mWebv);
        idleUntil(() -> shadowOf(view).getLastLoadedUrl() != null, StartFlow.WAIT);
        String url = shadowOf(view).getLastLoadedUrl();
        String html;
        try {
            String asset = "file:///android_asset/";
            java.io.InputStream in = url.startsWith(asset)
                    ? app().getAssets().open(url.substring(asset.length()).replaceFirst("\\?.*", ""))
                    : new java.net.URL(url).openStream();
            try (java.util.Scanner all = new java.util.Scanner(in, "UTF-8")) {
                html = all.useDelimiter("\\A").next();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(url + " does not load: " + e);
        }
        java.util.regex.Matcher title = java.util.regex.Pattern.compile("<title>(.*?)</title>").matcher(html);
        assertTrue(html, title.find());
        page.onBackPressed();
        StartFlow.idle(100);
        return title.group(1);
    }

    // Contact us from the Mine page: the service phone the server configures, privacy policy and user agreement.
    @Test
    public void contactUs() {
        StartFlow.config(java.util.Collections.singletonMap("AppContactUs_ServicePhone", "400-000-1234"));
        HomeActivity home = SettingsFlow.mineTab("zhangsan");
        SettingsFlow.clickRow(home, str(R.string.contact_us));
        FragmentAssistantActivity contact = follow(FragmentAssistantActivity.class);
        assertNotNull(SettingsFlow.fragment(contact, ContactUsFragment.class));
        List<String> shown = texts(contact);
        assertTrue(shown.contains(str(R.string.service_hone)));
        assertTrue(shown.contains("400-000-1234"));
        assertTrue(shown.contains(str(R.string.privacy)));
        assertTrue(shown.contains(str(R.string.protocol)));

        // Each opens its own page, shipped with the app.
        assertEquals("隐私政策", titleOfPageOpenedBy(contact, str(R.string.privacy)));
        assertEquals("用户协议", titleOfPageOpenedBy(contact, str(R.string.protocol)));
    }

    // Produce the diagnostic logs and share them: the file goes out as this app's content uri.
    @Test
    public void produceAndShareLogs() {
        // The disk roots are kept per process; this test's application has its own storage, as a new process would.
        ReflectionHelpers.callInstanceMethod(com.ixlaren.mmbusinesslogiclayer.utils.FileSupport.get(), "initPath");
        ReflectionHelpers.setStaticField(com.ixlaren.mmbusinesslogiclayer.PathManager.class, "sPathManager", null);
        com.ixlaren.mmbusinesslogiclayer.PathManager.init(app(), false);
        FragmentAssistantActivity settings = SettingsFlow.settings("zhangsan");
        SettingsFlow.clickRow(settings, str(R.string.produce_log));
        LogProduceActivity logs = follow(LogProduceActivity.class);
        click(logs, R.id.btn_build_log);
        idleUntil(() -> ((TextView) logs.findViewById(R.id.tv_log_file_name)).getText().length() > 0, StartFlow.WAIT);
        StartFlow.clearStarted();
        click(logs, R.id.btn_send_log);
        Intent chooser = StartFlow.awaitAnyStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixlaren.ztjmemobile.mmutilitylayer.simple", uri.getAuthority());
        assertNotNull(app().getContentResolver().getType(uri));
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
