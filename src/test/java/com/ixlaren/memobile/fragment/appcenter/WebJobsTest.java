package com.ixlaren.memobile.fragment.appcenter;

import static com.ixlaren.memobile.activity.StartFlow.anyContains;
import static com.ixlaren.memobile.activity.StartFlow.app;
import static com.ixlaren.memobile.activity.StartFlow.awaitStarted;
import static com.ixlaren.memobile.activity.StartFlow.idleUntil;
import static com.ixlaren.memobile.activity.StartFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.login.LoginActivity;
import com.ixlaren.memobile.activity.map.activity.LocationPOIActivity;
import com.ixlaren.memobile.activity.map.activity.LocationPOISearchActivity;
import com.ixlaren.memobile.activity.webview.WebViewJSActivity;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.aboutapp.AboutAppFragment;
import com.ixlaren.memobile.fragment.address.addressbook.AddressBookFragment;
import com.ixlaren.memobile.fragment.webview.CorpMomentCircleFragment;
import com.ixlaren.memobile.fragment.webview.CorpOAWebViewFragment;
import com.ixlaren.memobile.fragment.webview.WebViewBaseFragment;
import com.ixlaren.memobile.fragment.webview.WebViewJSFragment;
import com.ixlaren.memobile.manager.MessageRemindManager;
import com.ixlaren.memobile.plugins.PluginUtils;
import com.ixlaren.memobile.push.PushContext;
import com.ixlaren.memobile.push.PushManager;
import com.ixlaren.memobile.utils.file.InstallApkActivity;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.vpn.VpnManager;
import com.ixlaren.mmbusinesslogiclayer.bean.Vpn;
import com.ixlaren.mmbusinesslogiclayer.service.download.DownloadService;
import com.ixlaren.memobile.view.bannerview.BannerView;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ServerState;
import stubserver.StubServer;

/**
 * The web tests, each from the program's start: the stand-in server, the app's
 * launcher, login as zhangsan, the home tabs; results read on the screen, in the web view or from
 * the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @Before
    public void setUp() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.fresh();
        // a new install has put off no version (the new-version tests put off 9.9.9)
        PermanentStatus.get().clearIgnoresForThisVersion();
    }

    /**
     * Home's screens close with the test: an answer that comes after it (the circle's counts) would
     * lay out their web tabs while Robolectric sets up the next test, before it has an Application.
     */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }

    private static HomeActivity home() {
        PermanentStatus.get().setShowNavigate(false);
        StartFlow.launch();
        LoginActivity login = StartFlow.follow(LoginActivity.class);
        StartFlow.type(login, R.id.et_login_uername, "zhangsan");
        StartFlow.type(login, R.id.et_login_password, "123456");
        StartFlow.click(login, R.id.login);
        return StartFlow.follow(HomeActivity.class);
    }

    /** The tab whose tag is its title as the configuration names it (HomeView_Subviews_*_Title). */
    private static HomeActivity homeTab(String title) {
        HomeActivity home = home();
        home.showTabByTag(title);
        StartFlow.idle(100);
        return home;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(FragmentActivity a, Class<F> clz) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (clz.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no " + clz.getSimpleName() + " on " + a);
    }

    private static WebView webView(Fragment f) {
        return f.getView().findViewById(R.id.mWebv);
    }

    private static TextView shown(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean has(View v, Class<? extends View> clz) {
        if (clz.isInstance(v)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), clz)) return true;
            }
        }
        return false;
    }

    // The app center: the company's apps by category under the banner; tapping one opens it.
    @Test
    public void appCenterListsTheAppsAndOpensOne() {
        HomeActivity home = homeTab("应用");
        AppCenterFragment center = fragment(home, AppCenterFragment.class);
        idleUntil(() -> shown(center.getView(), "公告") != null, StartFlow.WAIT);
        assertTrue(texts(center.getView()).toString(), shown(center.getView(), "办公") != null);
        assertTrue("banner", has(center.mRv, BannerView.class));

        StartFlow.clearStarted();
        tapApp(center, "公告");
        Intent opened = awaitStarted(WebViewJSActivity.class);
        assertTrue(opened.getStringExtra(WebViewBaseFragment.WEB_LOAD_URL).contains("/mobile-app/notice/index.html"));
    }

    private static void tapApp(AppCenterFragment center, String name) {
        View cell = shown(center.getView(), name);
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
    }

    /**
     * The page as a browser runs it (Robolectric's WebView runs no script): its scripts, then, once
     * the load has finished, the bridge the app injects, beside the app's "_androidDeviceUtils";
     * every answer the app evaluates in the web view runs in the page as it comes.
     */
    private static final class Page implements AutoCloseable {
        private static final String DOCUMENT = "var window = this; var console = {log: function () {}};"
                + "var document = (function () { var listeners = {}, elements = {}; return {"
                + " addEventListener: function (type, f) { (listeners[type] = listeners[type] || []).push(f); },"
                + " createEvent: function () { return {initEvent: function (type) { this.type = type; }}; },"
                + " dispatchEvent: function (e) { (listeners[e.type] || []).forEach(function (f) { f(e); }); },"
                + " getElementById: function (id) { return elements[id] || (elements[id] = {id: id, textContent: ''}); } }; })();";
        private final WebView web;
        private final org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
        private final org.mozilla.javascript.Scriptable scope = js.initStandardObjects();
        private String answered;

        Page(WebView web, String html) {
            this.web = web;
            js.setOptimizationLevel(-1);
            org.mozilla.javascript.ScriptableObject.putProperty(scope, "_androidDeviceUtils",
                    org.mozilla.javascript.Context.javaToJS(shadowOf(web).getJavascriptInterface("_androidDeviceUtils"), scope));
            run(DOCUMENT);
            Matcher script = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL).matcher(html);
            while (script.find()) {
                run(script.group(1));
            }
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            String bridge = shadowOf(web).getLastEvaluatedJavascript();
            assertTrue("the app injects its bridge", bridge != null && bridge.contains("window.WebViewJavascriptBridge = {"));
            answered = bridge;
            run(bridge);
        }

        /** Runs a script in the page, then the answers the app gave meanwhile. */
        Object run(String script) {
            Object result = js.evaluateString(scope, script, "page", 1, null);
            String last = shadowOf(web).getLastEvaluatedJavascript();
            if (last != null && last != answered) {
                answered = last;
                run(last);
            }
            return result;
        }

        void tap(String id) {
            run("document.getElementById('" + id + "').onclick()");
        }

        /** The element's text once the app has answered into it. */
        String awaitText(String id, String before) {
            idleUntil(() -> {
                run("");
                return !before.equals(text(id));
            }, StartFlow.WAIT);
            return text(id);
        }

        String text(String id) {
            return org.mozilla.javascript.Context.toString(js.evaluateString(scope, "document.getElementById('" + id + "').textContent", "page", 1, null));
        }

        @Override
        public void close() {
            org.mozilla.javascript.Context.exit();
        }
    }

    private static Page h5Demo(WebViewJSActivity[] opened) throws Exception {
        URL page = WebJobsTest.class.getResource("/web/h5-demo.html");
        Intent intent = new Intent(app(), WebViewJSActivity.class);
        intent.putExtra(WebViewBaseFragment.WEB_LOAD_URL, page.toString());
        intent.putExtra(WebViewBaseFragment.WEB_TOPBAR_VISIBLE, true);
        intent.putExtra(com.ixlaren.memobile.fragment.webview.WebViewJSBaseFragment.JS_INJECT_REQUIRED_GLOBALLY, true);
        opened[0] = StartFlow.open(intent);
        WebView web = webView(fragment(opened[0], WebViewJSFragment.class));
        assertEquals(page.toString(), shadowOf(web).getLastLoadedUrl());
        return new Page(web, new String(Files.readAllBytes(new File(page.toURI()).toPath()), StandardCharsets.UTF_8));
    }

    // An H5 app and its JS bridge: the page (test resource web/h5-demo.html) asks the app for
    // the login ticket, the device id and a place on the map through WebViewJavascriptBridge; the
    // app answers into the page.
    @Test
    public void h5PageCallsTheAppThroughTheBridge() throws Exception {
        home();
        String ticket = TempStatus.get().getTicket();
        assertNotNull(ticket);
        WebViewJSActivity[] activity = new WebViewJSActivity[1];
        try (Page page = h5Demo(activity)) {
            assertEquals(ticket, page.text("ticket"));
            assertTrue(page.text("uuid"), !page.text("uuid").isEmpty());

            // the tap on 选择地点: the map screen opens; the place picked there comes back to the page
            StartFlow.clearStarted();
            page.tap("place");
            Intent map = awaitStarted(LocationPOIActivity.class);
            assertTrue(map.getBooleanExtra("movable", false));
            com.ixlaren.memobile.activity.map.entity.LocationResult place = new com.ixlaren.memobile.activity.map.entity.LocationResult();
            place.setTitle("Demo Corp HQ");
            place.setAddress("1 Example Road");
            place.setLatitude(31.23);
            place.setLongitude(121.47);
            place.setHandlerName(map.getStringExtra("handlerName"));
            shadowOf(activity[0]).receiveResult(map, 1002, new Intent().putExtra("data", place));
            assertEquals("Demo Corp HQ 1 Example Road", page.awaitText("place", ""));
        }
    }

    // The page opens a file by its address (previewFile): the app downloads it, opens it and
    // tells the page it succeeded.
    @Test
    public void pageOpensAFileThroughTheBridge() throws Exception {
        home();
        try (Page page = h5Demo(new WebViewJSActivity[1])) {
            StartFlow.clearStarted();
            page.tap("report");
            assertEquals("已打开", page.awaitText("report", ""));
        }
    }

    // A file the page picks (chooseFiles) is handed to it as a local id; uploadFile sends that
    // file to the company's file server and answers the page with its server id.
    @Test
    public void pickedFileIsUploadedForThePage() throws Exception {
        home();
        Intent intent = new Intent(app(), WebViewJSActivity.class);
        intent.putExtra(WebViewBaseFragment.WEB_LOAD_URL, WebJobsTest.class.getResource("/web/h5-demo.html").toString());
        WebViewJSFragment fragment = fragment(StartFlow.open(intent), WebViewJSFragment.class);
        WebView web = webView(fragment);
        Object device = shadowOf(web).getJavascriptInterface("_androidDeviceUtils");
        device.getClass().getMethod("chooseFiles", String.class, String.class).invoke(device, "cb_pick", "{\"data\":{}}");
        File picked = new File(app().getCacheDir(), "report.txt");
        Files.write(picked.toPath(), "quarterly report".getBytes(StandardCharsets.UTF_8));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getAbsolutePath());
        fragment.onActivityResult(8888, 9999, new Intent().putStringArrayListExtra("data", paths));
        idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("cb_pick"), StartFlow.WAIT);
        Matcher localId = Pattern.compile("localId\\\\\"?:\\\\\"([^\\\\\"]+)").matcher(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), localId.find());

        device.getClass().getMethod("uploadFile", String.class, String.class)
                .invoke(device, "cb_upload", "{\"data\":{\"localIds\":[\"" + localId.group(1) + "\"]}}");
        idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("cb_upload"), StartFlow.WAIT);
        String reply = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("serverId") && reply.contains(localId.group(1)));
    }

    /** A page of the company's server in the app's web view, loaded. */
    private static WebView companyPage() {
        String url = StubServer.startDefault().caBase() + "/mobile-app/notice/index.html";
        Intent intent = new Intent(app(), WebViewJSActivity.class);
        intent.putExtra(WebViewBaseFragment.WEB_LOAD_URL, url);
        WebView web = webView(fragment(StartFlow.open(intent), WebViewJSFragment.class));
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return web;
    }

    private static void call(WebView web, String method, String callback, String json) throws Exception {
        Object device = shadowOf(web).getJavascriptInterface("_androidDeviceUtils");
        device.getClass().getMethod(method, String.class, String.class).invoke(device, callback, json);
    }

    // The page uploads a voice record (uploadVoiceRecord): a record from the app's voice folder
    // goes to the page's server and the page gets its server id; another file is not sent.
    @Test
    public void voiceRecordIsUploadedForThePage() throws Exception {
        home();
        WebView web = companyPage();
        File voice = new File(com.ixlaren.mmbusinesslogiclayer.PathManager.get().getRawDir(
                com.ixlaren.mmbusinesslogiclayer.message.MsgType.AUDIO), "1.amr");
        File other = new File(app().getCacheDir(), "notes.txt");
        for (File f : new File[]{voice, other}) {
            Files.write(f.toPath(), "#!AMR".getBytes(StandardCharsets.UTF_8));
            ShadowToast.reset();
            call(web, "uploadVoiceRecord", "cb_" + f.getName(), "{\"data\":{\"url\":\"/api/v2/file/upload?ticket="
                    + TempStatus.get().getTicket() + "\",\"localId\":\"" + f.getAbsolutePath() + "\"}}");
            idleUntil(() -> ShadowToast.getLatestToast() != null
                    || String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("cb_" + f.getName()), StartFlow.WAIT);
        }
        String reply = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("cb_1.amr") && reply.contains("serverId"));
    }

    // Long press on an image the page shows (previewImage) -> 识别图中二维码: an address off the
    // page's server opens in the browser, not in the app's web view.
    @Test
    public void qrCodeInAPageImageOpensOutsideAddressInTheBrowser() throws Exception {
        home();
        WebView web = companyPage();
        String img = StubServer.startDefault().caBase() + "/mobile-app/notice/qr.png";
        com.ixlaren.resource.service.ResourceService resources = com.ixlaren.mmbusinesslogiclayer.MMClient.get()
                .getJimInstance(com.ixlaren.resource.service.ResourceService.class);
        File cached = new File(resources.getResourceDir(com.ixlaren.resource.ResourceType.AppImg, false), resources.autoNameRuleByUrl(img));
        cached.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(cached)) {
            com.app.zxing.encoding.QRCodeEncoder.createQRCodeBitmap(app(), "https://example.com/join/94")
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        StartFlow.clearStarted();
        call(web, "previewImage", "cb_preview", "{\"data\":{\"urls\":[{\"url\":\"" + img + "\",\"id\":\"qr\"}],\"current\":\"" + img + "\"}}");
        android.app.Activity browse = StartFlow.open(StartFlow.awaitAnyStarted());
        android.support.v4.view.ViewPager pager = browse.findViewById(me.nereo.multi_image_selector.R.id.mis_pager);
        ((me.nereo.multi_image_selector.view.PreviewItemView) pager.getChildAt(0)).getCurrentView().performLongClick();
        idleUntil(() -> anyContains(StartFlow.dialogTexts(), "识别图中二维码"), StartFlow.WAIT);
        StartFlow.clearStarted();
        View item = shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "识别图中二维码");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent opened = StartFlow.awaitAnyStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/join/94", opened.getDataString());
    }

    // Native and internal plugin apps: an internal app opens its screen inside the app; an
    // external app that is not installed opens its download page in a web view.
    @Test
    public void internalAndExternalApps() {
        HomeActivity home = home();
        StartFlow.clearStarted();
        Map<String, Object> internal = new HashMap<>();
        internal.put("internalApp", "OAMailAddressbook");
        assertTrue(PluginUtils.openEmbedApp(home, internal));
        FragmentAssistantActivity book = StartFlow.follow(FragmentAssistantActivity.class);
        fragment(book, AddressBookFragment.class);

        StartFlow.close(book);

        Map<String, Object> download = new HashMap<>();
        download.put("url", "http://127.0.0.1:18080/client/mobile.html");
        download.put("request", 1);
        Map<String, Object> external = new HashMap<>();
        external.put("packageName", "com.example.notinstalled");
        external.put("downloadUrl", download);
        Map<String, Object> config = new HashMap<>();
        config.put("externalAppAndroid", external);
        StartFlow.clearStarted();
        assertTrue(PluginUtils.openEmbedApp(home, config));
        FragmentAssistantActivity web = StartFlow.follow(FragmentAssistantActivity.class);
        WebViewJSFragment page = fragment(web, WebViewJSFragment.class);
        idleUntil(() -> webView(page) != null && shadowOf(webView(page)).getLastLoadedUrl() != null, StartFlow.WAIT);
        assertEquals("http://127.0.0.1:18080/client/mobile.html", shadowOf(webView(page)).getLastLoadedUrl());
    }

    // A plugin app (考勤, type androidPlugin) tapped in the app center: its package
    // attendance_3.apk is downloaded, installed into RePlugin and its entrance activity started
    // (the plugin's own code can't run on the JVM); a second tap starts it again. A plugin app the
    // app refuses (巡检, no entranceName) leaves no dialog, only the failure toast.
    @Test
    public void pluginAppIsDownloadedInstalledAndStarted() {
        ServerState.addApp("巡检", "{\"androidPlugin\":{\"alias\":\"patrol\",\"versionCode\":1,\"url\":\"/client/plugins/patrol_1.apk\"}}");
        HomeActivity home = homeTab("应用");
        AppCenterFragment center = fragment(home, AppCenterFragment.class);
        idleUntil(() -> shown(center.getView(), "巡检") != null, StartFlow.WAIT);
        tapApp(center, "巡检");
        StartFlow.idle(100);
        assertTrue(StartFlow.dialogTexts().toString(), StartFlow.dialogTexts().isEmpty());
        assertEquals("应用下载失败，请检查网络或稍后再试!", ShadowToast.getTextOfLatestToast());
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app(), DownloadService.class),
                org.robolectric.Robolectric.setupService(DownloadService.class).onBind(null));
        StartFlow.clearStarted();
        tapApp(center, "考勤");
        assertTrue(anyContains(StartFlow.dialogTexts(), "应用下载中"));
        Intent started = StartFlow.awaitAnyStarted();
        assertEquals(new android.content.ComponentName("attendance", "com.democorp.attendance.CheckInActivity"), started.getComponent());
        assertTrue(com.qihoo360.replugin.RePlugin.isPluginRunning("attendance"));
        // tapped again, the installed plugin starts at once and leaves no dialog over the app center
        tapApp(center, "考勤");
        assertEquals(started.getComponent(), StartFlow.awaitAnyStarted().getComponent());
        assertTrue(StartFlow.dialogTexts().toString(), StartFlow.dialogTexts().isEmpty());
    }

    // The corporate moments circle tab loads the circle page, signed with the user's ticket:
    // the company's posts with their comments; the counts of what is new to the user (others'
    // posts: 2, others' comments on the user's post: 1) make the circle's reminder.
    @Test
    public void circleTabLoadsTheCompanyCircle() throws Exception {
        MessageRemindManager.get().init(MessageRemindManager.MessageType.CORP_CIRCLE, 0);
        HomeActivity home = homeTab("企业圈");
        CorpMomentCircleFragment circle = fragment(home, CorpMomentCircleFragment.class);
        WebView web = webView(circle);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, StartFlow.WAIT);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/circle/"));
        assertTrue(url, url.contains("ticket=" + TempStatus.get().getTicket()));

        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        String html;
        try (java.io.InputStream in = page.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("<b>李四</b> 周五下午团建，欢迎报名！") && html.contains("李四：已更新，很流畅"));
        idleUntil(() -> MessageRemindManager.get().getUnreadCount(MessageRemindManager.MessageType.CORP_CIRCLE) == 3, StartFlow.WAIT);
    }

    // The OA tab opens the first app of the company's app list.
    @Test
    public void oaTabOpensTheCompanysFirstApp() {
        HomeActivity home = homeTab("办公");
        CorpOAWebViewFragment oa = fragment(home, CorpOAWebViewFragment.class);
        WebView web = webView(oa);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null
                && shadowOf(web).getLastLoadedUrl().contains("/mobile-app/notice/index.html"), StartFlow.WAIT);
    }

    // Push registration after login: this device has no vendor push service, so the app
    // registers its fallback channel; the login goes on either way.
    @Test
    public void pushRegisteredAfterLogin() {
        registeredAfterLogin("no-push");
    }

    /** The app on a vivo phone: the maker as Build names it, set before the app starts. */
    public static class VivoPhone extends CoreApplication {
        @Override
        public void onCreate() {
            ShadowBuild.setManufacturer("vivo");
            super.onCreate();
        }
    }

    /** The app on an OPPO phone. */
    public static class OppoPhone extends CoreApplication {
        @Override
        public void onCreate() {
            ShadowBuild.setManufacturer("OPPO");
            super.onCreate();
        }
    }

    // On a vivo phone the vivo channel registers; its registration id becomes the push
    // client id ("VIVO:<id>"), which the server holds for the user, and so does a new one the vivo
    // service hands to the app's receiver.
    @Test
    @Config(application = VivoPhone.class)
    public void vivoPhoneRegistersVivoPush() {
        registeredAfterLogin("VIVO");
        idleUntil(() -> String.valueOf(PushContext.get().getCI()).matches("VIVO:[0-9a-f-]{36}"), StartFlow.WAIT);
        idleUntil(() -> PushContext.get().getCI().equals(ServerState.clientId("zhangsan")), StartFlow.WAIT);
        app().sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app().getPackageName())
                .putExtra("regId", "4c1d2e3f-0000-4000-8000-000000000101"));
        idleUntil(() -> "VIVO:4c1d2e3f-0000-4000-8000-000000000101".equals(PushContext.get().getCI()), StartFlow.WAIT);
    }

    // On an OPPO phone the OPPO channel registers with the app's OPPO keys ("OPPO:<id>"), which
    // the server holds for the user.
    @Test
    @Config(application = OppoPhone.class)
    public void oppoPhoneRegistersOppoPush() {
        registeredAfterLogin("OPPO");
        idleUntil(() -> String.valueOf(PushContext.get().getCI()).matches("OPPO:[0-9a-f-]{36}"), StartFlow.WAIT);
        idleUntil(() -> PushContext.get().getCI().equals(ServerState.clientId("zhangsan")), StartFlow.WAIT);
    }

    private static void registeredAfterLogin(String channel) {
        home();
        assertEquals(channel, PushManager.get().getChannel());
        // the registration the login made: answered at once when done, else when it ends
        boolean[] registered = new boolean[1];
        PushManager.get().addRegisterCallback(new com.ixlaren.api.ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean ok) {
                registered[0] = ok != null && ok;
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
        idleUntil(() -> registered[0], StartFlow.WAIT);
    }

    // A new version: the check after login offers the server's release 9.9.9 on home (later:
    // this version is not offered again); About → 检查新版本 finds it; 立即更新 downloads
    // its package through the download service and hands it to the installer, which asks Android
    // to install it.
    @Test
    public void checkDownloadAndInstallANewVersion() {
        HomeActivity home = home();
        idleUntil(() -> anyContains(StartFlow.dialogTexts(), "最新版本：9.9.9"), StartFlow.WAIT);
        shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.remind_me_later)).performClick();
        assertTrue(PermanentStatus.get().getIgnoresForThisVersion().contains("9.9.9"));
        // the download service as Android binds it, and the user's leave to install packages
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app(), DownloadService.class),
                org.robolectric.Robolectric.setupService(DownloadService.class).onBind(null));
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        StartFlow.clearStarted();
        FragmentAssistant.get().builder().addBackStack(true).toFragment(new AboutAppFragment()).start(home);
        FragmentAssistantActivity about = StartFlow.follow(FragmentAssistantActivity.class);
        View row = shown(about.getWindow().getDecorView(), app().getString(R.string.check_new_version));
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idleUntil(() -> anyContains(StartFlow.dialogTexts(), "最新版本：9.9.9"), StartFlow.WAIT);

        shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.update_now)).performClick();
        Intent install = awaitStarted(InstallApkActivity.class);
        File apk = new File(install.getStringExtra(InstallApkActivity.APK_PATH));
        assertTrue(apk.getName(), apk.getName().endsWith("_9.9.9.apk"));
        assertEquals(22, apk.length());
        StartFlow.open(install);
        Intent view = StartFlow.awaitAnyStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
    }

    // A new version, silently: 9.9.9 once put off, the check after login on wifi downloads it in the background;
    // home then offers the downloaded package, and 立即更新 hands it to the installer.
    @Test
    public void silentDownloadOnWifiIsOfferedForInstall() {
        PermanentStatus.get().addIgnoreForThisVersion("9.9.9");
        shadowOf((android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                        true, android.net.NetworkInfo.State.CONNECTED));
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app(), DownloadService.class),
                org.robolectric.Robolectric.setupService(DownloadService.class).onBind(null));
        home();
        idleUntil(() -> anyContains(StartFlow.dialogTexts(), app().getString(R.string.has_dowanloaded_new_version)), StartFlow.WAIT);
        shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.update_now)).performClick();
        Intent install = awaitStarted(InstallApkActivity.class);
        assertTrue(install.getStringExtra(InstallApkActivity.APK_PATH).endsWith("_9.9.9.apk"));
    }

    // A new version, leave given on Android's page: without leave to install packages the installer opens
    // Android's page for it; the user allows it there and comes back (the page answers "cancelled"),
    // and the package is handed to Android to install.
    @Test
    public void installAfterLeaveGivenInSettings() throws java.io.IOException {
        File apk = new File(app().getFilesDir(), "app_9.9.9.apk");
        Files.write(apk.toPath(), "PK-9.9.9".getBytes(StandardCharsets.UTF_8));
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(false);
        StartFlow.clearStarted();
        android.app.Activity installer = StartFlow.open(new Intent(app(), InstallApkActivity.class)
                .putExtra(InstallApkActivity.APK_PATH, apk.getAbsolutePath()));
        Intent settings = StartFlow.awaitAnyStarted();
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(installer).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        Intent view = StartFlow.awaitAnyStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
    }

    // The corporate VPN with SMS auth: with a VPN chosen, login first connects it through the
    // Sangfor stand-in, which asks for an SMS code; the code entered in the dialog completes it.
    @Test
    public void vpnWithSmsAuthBeforeLogin() {
        // the VPN as the server's configuration lists it, then the user's entries for it on the
        // server-setting screen
        PermanentStatus.get().setLocalVpnList(java.util.Collections.singletonList(new Vpn("SangForVpn", "深信服")));
        Vpn vpn = new Vpn("SangForVpn", "深信服", "https://vpn.example", 443, "zhangsan", "vpnpass");
        PermanentStatus.get().addOrUpdateLocalVpn(vpn, false);
        PermanentStatus.get().setSelectedVpnId("SangForVpn", false);
        try {
            PermanentStatus.get().setShowNavigate(false);
            StartFlow.launch();
            LoginActivity login = StartFlow.follow(LoginActivity.class);
            StartFlow.type(login, R.id.et_login_uername, "zhangsan");
            StartFlow.type(login, R.id.et_login_password, "123456");
            StartFlow.click(login, R.id.login);

            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.et_input_sms_code) != null, StartFlow.WAIT);
            android.app.Dialog sms = ShadowDialog.getLatestDialog();
            ((android.widget.EditText) sms.findViewById(R.id.et_input_sms_code)).setText("8866");
            sms.findViewById(R.id.bt_validate_and_request).performClick();

            StartFlow.follow(HomeActivity.class);
            assertTrue(VpnManager.get().isConnected());
        } finally {
            VpnManager.get().disconnectVpn();
            PermanentStatus.get().clearSelectedVpnId();
        }
    }

    // Pick a place on the map from a web page (选择地点): the map opens on the device's
    // position (through the Baidu stand-in); under the centre's address the list shows the place
    // there and the office buildings nearby; 搜索 finds places by keyword in the map's city;
    // the picked result moves the map there; confirming returns the new centre to the page.
    @Test
    public void pickAndSearchPlacesOnTheMap() throws Exception {
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        android.location.LocationManager lm = (android.location.LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        home();
        WebViewJSActivity[] web = new WebViewJSActivity[1];
        try (Page page = h5Demo(web)) {
            StartFlow.clearStarted();
            page.tap("place");
            Intent pick = awaitStarted(LocationPOIActivity.class);
            LocationPOIActivity map = StartFlow.open(pick);
            View screen = map.getWindow().getDecorView();
            idleUntil(() -> shown(screen, "39.908700,116.397500") != null && shown(screen, "长安大厦") != null, StartFlow.WAIT);
            assertNotNull(shown(screen, "天安门"));
            assertTrue(texts(screen).toString(), shown(screen, "东方广场") == null && shown(screen, "天安门广场") == null);

            StartFlow.clearStarted();
            map.onClick(null, NavigationBar.Location.RIGHT_SECOND);
            Intent searching = awaitStarted(LocationPOISearchActivity.class);
            assertEquals("北京市", searching.getStringExtra("city"));
            LocationPOISearchActivity search = StartFlow.open(searching);
            StartFlow.type(search, R.id.activity_search_et, "写字楼");
            StartFlow.click(search, R.id.activity_search_btn);
            View results = search.getWindow().getDecorView();
            idleUntil(() -> shown(results, "东方广场") != null, StartFlow.WAIT);
            assertTrue(texts(results).toString(), shown(results, "长安大厦") != null && shown(results, "上海中心大厦") == null);
            android.widget.ListView list = search.findViewById(R.id.activity_search_lv);
            View row = shown(results, "东方广场");
            while (row.getParent() != list) {
                row = (View) row.getParent();
            }
            list.performItemClick(row, list.getPositionForView(row), row.getId());
            assertTrue(search.isFinishing());
            assertEquals(39.9093, shadowOf(search).getResultIntent().getDoubleExtra("location_lat", 0), 1e-6);
            // the map moves to the picked place and names it under the centre
            shadowOf(map).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
            idleUntil(() -> shown(screen, "39.909300,116.411500") != null, StartFlow.WAIT);

            map.onClick(null, NavigationBar.Location.RIGHT_FIRST);
            assertTrue(map.isFinishing());
            shadowOf(web[0]).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
            String picked = page.awaitText("place", "");
            assertTrue(picked, picked.endsWith(" 39.909300,116.411500"));
        }
    }
}
