package com.ixlaren.memobile.activity.chat;

import static com.ixlaren.memobile.activity.StartFlow.anyContains;
import static com.ixlaren.memobile.activity.StartFlow.texts;
import static com.ixlaren.memobile.activity.chat.ChatFlow.chatWithLisi;
import static com.ixlaren.memobile.activity.chat.ChatFlow.loginToHome;
import static com.ixlaren.memobile.activity.chat.ChatFlow.recentRow;
import static com.ixlaren.memobile.activity.chat.ChatFlow.textView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.textshow.TextShowActivity;
import com.ixlaren.memobile.activity.webview.WebViewJSActivity;
import com.ixlaren.memobile.fragment.address.group.GroupFlow;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/**
 * From the program's start: zhangsan's chats with
 * lisi, whose phone is a second client of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryJobsTest {

    @Before
    public void setUp() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.clearStarted();
    }

    /** Two quick taps, as a finger does. */
    private static void doubleTap(View v) {
        long t = SystemClock.uptimeMillis();
        long[] at = {0, 60, 120, 180};
        int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < at.length; i++) {
            long down = i < 2 ? t : t + at[2];
            v.dispatchTouchEvent(MotionEvent.obtain(down, t + at[i], action[i], 5, 5, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
    }

    /** Waits for a shown text containing the part; on time-out tells what is shown. */
    private static void awaitText(android.app.Activity a, String part) {
        try {
            StartFlow.runUntil(() -> anyContains(texts(a), part), StartFlow.WAIT);
        } catch (AssertionError e) {
            throw new AssertionError("no " + part + " in " + texts(a), e);
        }
    }

    /** Clicks the shown clickable TextView with exactly this text. */
    private static void clickText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && v.hasOnClickListeners() && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                clickText(g.getChildAt(i), text);
            }
        }
    }

    // A double tap on a text shows it full-screen; a tap on its link opens the web page.
    @Test
    public void longTextFullScreenAndLink() {
        String text = "see http://example.com/notes for the full plan";
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(loginToHome("zhangsan", "123456"), lisi, text);
            doubleTap(textView(chat.findViewById(R.id.srrv_chatarea), "full plan"));
            TextShowActivity show = StartFlow.follow(TextShowActivity.class);
            TextView shown = textView(show.getWindow().getDecorView(), "full plan");
            Spanned spanned = (Spanned) shown.getText();
            ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
            assertEquals(1, links.length);
            links[0].onClick(shown);
            Intent web = StartFlow.awaitStarted(WebViewJSActivity.class);
            assertEquals("http://example.com/notes", web.getStringExtra("web_load_url"));
        }
    }
    // The recent list's search finds a contact; tapping the contact opens the chat.
    @Test
    public void globalSearchOpensChat() {
        HomeActivity home = loginToHome("zhangsan", "123456");
        NavigationBar bar = home.findViewById(R.id.nBar_navigation);
        bar.getViewByLocation(NavigationBar.Location.RIGHT_SECOND).performClick();
        Intent searchIntent = StartFlow.awaitStarted(FragmentAssistantActivity.class);
        android.app.Activity search = StartFlow.open(searchIntent);
        StartFlow.firstEditText(search.getWindow().getDecorView()).setText("李四");
        clickText(search.getWindow().getDecorView(), "搜索");
        awaitText(search, "联系人");
        View row = textView(ChatFlow.find(search.getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class), "李四");
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        StartFlow.runUntil(search::isFinishing, StartFlow.WAIT);
        shadowOf(home).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Intent chat = StartFlow.awaitStarted(ChatActivity.class);
        assertTrue(String.valueOf(chat.getExtras()), String.valueOf(chat.getExtras()).contains("lisi"));
    }
    /** The chat's settings page, from the chat's top-right button. */
    private static android.app.Activity chatSettings(ChatActivity chat) {
        return chatSettings(chat, com.ixlaren.memobile.activity.address.settings.member.ChatMemberSettingsActivity.class);
    }

    /** The settings page of this kind (a group's, a person's), from the chat's top-right button. */
    private static android.app.Activity chatSettings(ChatActivity chat, Class<? extends android.app.Activity> kind) {
        NavigationBar bar = chat.findViewById(R.id.nBar_navigation);
        bar.getViewByLocation(NavigationBar.Location.RIGHT_FIRST).performClick();
        return StartFlow.follow(kind);
    }

    /** Clicks the row of a settings list showing this title. */
    private static void clickRow(android.app.Activity a, String title) {
        awaitText(a, title);
        View row = textView(a.getWindow().getDecorView(), title);
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Muting lisi in the chat settings puts the do-not-disturb icon in the chat's title.
    @Test
    public void muteShowsInTheChatTitle() {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(loginToHome("zhangsan", "123456"), lisi, "quiet please");
            android.view.ViewGroup title = ((NavigationBar) chat.findViewById(R.id.nBar_navigation)).getCenterLayout();
            assertTrue(title.findViewWithTag("donotbother") == null);
            android.app.Activity settings = chatSettings(chat);
            awaitText(settings, "消息免打扰");
            View row = textView(settings.getWindow().getDecorView(), "消息免打扰");
            while (ChatFlow.find(row, com.ixlaren.memobile.view.button.IOSSwitchButton.class) == null) {
                row = (View) row.getParent();
            }
            ChatFlow.find(row, com.ixlaren.memobile.view.button.IOSSwitchButton.class).performClick();
            StartFlow.idleUntil(() -> title.findViewWithTag("donotbother") != null, StartFlow.WAIT);
        }
    }

    // The chat settings' cloud record loads the conversation from the server.
    @Test
    public void cloudHistory() {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(loginToHome("zhangsan", "123456"), lisi, "kept on the server");
            android.app.Activity settings = chatSettings(chat);
            clickRow(settings, "漫游聊天记录");
            RoamActivity roam = StartFlow.follow(RoamActivity.class);
            awaitText(roam, "kept on the server");
            assertTrue(anyContains(texts(roam), "漫游聊天记录"));
        }
    }
    /** Another phone sends one text of a chat type ("group", "appremind") to a target. */
    private static void imText(String loginId, String type, String targetId, String text) {
        try (java.net.Socket s = new java.net.Socket("127.0.0.1", 18000)) {
            s.setSoTimeout(5000);
            java.io.PrintWriter out = new java.io.PrintWriter(new java.io.OutputStreamWriter(s.getOutputStream(), "UTF-8"));
            java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream(), "UTF-8"));
            out.print("{\"id\":\"g1\",\"action\":\"request\",\"type\":\"login\",\"data\":{\"loginId\":\"" + loginId
                    + "\",\"password\":\"123456\",\"deviceType\":\"pc\"}}\r\n");
            out.print("{\"id\":\"g2\",\"action\":\"request\",\"type\":\"message\",\"data\":{\"targetId\":\"" + targetId
                    + "\",\"type\":\"" + type + "\",\"msgType\":2,\"message\":{\"txt\":\"" + text + "\"}}}\r\n");
            out.flush();
            String line;
            while ((line = in.readLine()) != null && !(line.contains("\"g2\"") && line.contains("response"))) {
                // wait for the answer to the message
            }
            if (line == null || !line.contains("\"0000\"")) {
                throw new AssertionError("message refused: " + line);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    // In a group chat "@" opens the member list; the member picked is mentioned in the text sent.
    @Test
    public void atMentionInGroup() {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            HomeActivity home = loginToHome("zhangsan", "123456");
            imText("wangwu", "group", "g-demo", "group hello");
            recentRow(home, "group hello").performClick();
            ChatActivity chat = StartFlow.follow(ChatActivity.class);
            awaitText(chat, "group hello");
            TextView input = chat.findViewById(R.id.et_sendtext);
            input.append("@");
            Intent pickerIntent = StartFlow.awaitStarted(FragmentAssistantActivity.class);
            android.app.Activity picker = StartFlow.open(pickerIntent);
            awaitText(picker, "李四");
            View row = textView(ChatFlow.find(picker.getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class), "李四");
            while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            row.performClick();
            StartFlow.runUntil(picker::isFinishing, StartFlow.WAIT);
            shadowOf(chat).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            StartFlow.run(400);
            assertTrue(input.getText().toString(), input.getText().toString().startsWith("@李四"));
            input.append("see this");
            StartFlow.click(chat, R.id.tv_send);
            lisi.awaitLine("\"message\"", "@李四", "see this");
        }
    }
    // A group's history searched by member: 查找聊天记录 -> 群成员 lists the members; the member
    // picked shows the messages that member wrote.
    @Test
    // A tall screen: the group settings' list shows its record rows.
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
    public void searchGroupHistoryByMember() {
        HomeActivity home = loginToHome("zhangsan", "123456");
        imText("wangwu", "group", "g-demo", "wangwu wrote this");
        recentRow(home, "wangwu wrote this").performClick();
        ChatActivity chat = StartFlow.follow(ChatActivity.class);
        awaitText(chat, "wangwu wrote this");
        android.app.Activity settings = chatSettings(chat,
                com.ixlaren.memobile.activity.address.settings.group.ChatGroupSettingsActivity.class);
        clickRow(settings, "查找聊天记录");
        android.app.Activity search = StartFlow.follow(com.ixlaren.memobile.activity.search.SearchActivity.class);
        awaitText(search, "群成员");
        clickText(search.getWindow().getDecorView(), "群成员");
        View row = GroupFlow.row(search, "王五");
        // The index bar lists each member's letter once, also after the server has answered.
        View bar = search.findViewById(R.id.viBar_index);
        StartFlow.runUntil(() -> !texts(bar).isEmpty(), StartFlow.WAIT);
        StartFlow.run(1000);
        assertEquals(java.util.Arrays.asList("l", "w", "z"), texts(bar));
        GroupFlow.tap(row);
        awaitText(search, "wangwu wrote this");
        // wangwu leaves from his own phone; the search opened again shows the letters of those left.
        try (GroupFlow.Phone wangwu = new GroupFlow.Phone("wangwu", "123456")) {
            wangwu.request("quitGroup", "{\"groupId\":\"g-demo\"}");
        }
        GroupFlow.pressBar(search, NavigationBar.Location.LEFT_FIRST);
        GroupFlow.pressBar(search, NavigationBar.Location.LEFT_FIRST);
        clickText(search.getWindow().getDecorView(), "群成员");
        View list = search.findViewById(R.id.rv_members_list);
        StartFlow.runUntil(() -> anyContains(texts(list), "李四") && !anyContains(texts(list), "王五"), StartFlow.WAIT);
        StartFlow.run(1000);
        assertEquals(java.util.Arrays.asList("l", "z"), texts(search.findViewById(R.id.viBar_index)));
    }

    // A work reminder shows under the work assistant entry and opens in the assistant chat.
    @Test
    public void workReminder() {
        HomeActivity home = loginToHome("zhangsan", "123456");
        // The user's choice in the new-message settings: app reminders under one assistant entry.
        com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus.get().setCompactAppRemind(true);
        imText("cstSvr", "appremind", "zhangsan", "请审批报销单");
        recentRow(home, "工作助手").performClick();
        android.app.Activity assistants = StartFlow.follow(com.ixlaren.memobile.activity.assistantrecent.AssistantRecentActivity.class);
        awaitText(assistants, "请审批报销单");
        View row = textView(assistants.getWindow().getDecorView(), "请审批报销单");
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        android.app.Activity chat = StartFlow.follow(AssistantChatActivity.class);
        awaitText(chat, "请审批报销单");
    }
    /** The first view under v carrying the tag of this key, or null. */
    private static View tagged(View v, int key) {
        if (v.getTag(key) != null) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = tagged(g.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A picture holding a QR code of the text, as ZXing draws it. */
    private static java.io.File qrPicture(java.io.File file, String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }

    /** The picture bar's 相册, the picture chosen there comes back to the chat and is sent. */
    private static void sendPicture(ChatActivity chat, java.io.File picture) {
        StartFlow.click(chat, R.id.iv_image_select);
        StartFlow.click(chat, R.id.tv_album);
        Intent album = StartFlow.awaitAnyStarted();
        java.util.ArrayList<me.nereo.multi_image_selector.bean.MediaBean> chosen = new java.util.ArrayList<>();
        chosen.add(new me.nereo.multi_image_selector.bean.MediaBean(picture.getAbsolutePath()));
        shadowOf(chat).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().putExtra("select_result", chosen));
        StartFlow.run(400);
    }

    // A chat's pictures from its settings' 聊天图片 row: with lisi they open in the image
    // browser; in a group ChatSettingImageActivity gathers the group's and opens the browser,
    // which draws them.
    @Test
    // A tall screen: the group settings' list shows its record rows.
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
    public void chatPictures() throws Exception {
        java.io.File png = ChatImageJobsTest.picture(new java.io.File(StartFlow.app().getCacheDir(), "photo-30.png"), 64, 48, 0x3080c0);
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            HomeActivity home = loginToHome("zhangsan", "123456");
            ChatActivity chat = chatWithLisi(home, lisi, "a picture for lisi");
            sendPicture(chat, png);
            lisi.awaitLine("\"message\"", "\"msgType\":3");
            StartFlow.clearStarted();
            clickRow(chatSettings(chat), "聊天图片");
            android.app.Activity browser = StartFlow.open(StartFlow.awaitStarted(me.nereo.multi_image_selector.MultiBrowseActivity.class));
            assertEquals("1/1", ((TextView) browser.findViewById(me.nereo.multi_image_selector.R.id.mis_title)).getText().toString());

            imText("wangwu", "group", "g-demo", "group pictures");
            recentRow(home, "group pictures").performClick();
            ChatActivity group = StartFlow.follow(ChatActivity.class);
            awaitText(group, "group pictures");
            sendPicture(group, png);
            lisi.awaitLine("\"message\"", "\"msgType\":3", "g-demo");
            StartFlow.clearStarted();
            clickRow(chatSettings(group, com.ixlaren.memobile.activity.address.settings.group.ChatGroupSettingsActivity.class), "聊天图片");
            StartFlow.follow(com.ixlaren.memobile.activity.chatsettingimage.ChatSettingImageActivity.class);
            android.app.Activity groupBrowser = StartFlow.open(StartFlow.awaitStarted(me.nereo.multi_image_selector.MultiBrowseActivity.class));
            assertEquals("1/1", ((TextView) groupBrowser.findViewById(me.nereo.multi_image_selector.R.id.mis_title)).getText().toString());
            // The page draws the group's picture (64x48) in place of the loading placeholder.
            android.widget.ImageView page = ChatFlow.find(groupBrowser.getWindow().getDecorView(),
                    me.nereo.multi_image_selector.view.PreviewItemView.class).getPhotoView();
            StartFlow.runUntil(() -> page.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable
                    && page.getDrawable().getIntrinsicWidth() * 3 == page.getDrawable().getIntrinsicHeight() * 4, StartFlow.WAIT);
        }
    }

    // A picture sent in the chat opens in the image browser; a long press on it offers save,
    // send to a friend and, as the picture holds a QR code, scanning it: the picture is saved,
    // wangwu gets it, and the code's link opens in the web page.
    @Test
    // A phone's screen: the chat area keeps room for a message while the picture bar is open.
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void saveSendAndScanPicture() throws Exception {
        java.io.File png = qrPicture(new java.io.File(StartFlow.app().getCacheDir(), "photo-31.png"), "http://example.com/qr-31");
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456");
             ChatFlow.Peer wangwu = new ChatFlow.Peer("wangwu", "123456")) {
            ChatActivity chat = chatWithLisi(loginToHome("zhangsan", "123456"), lisi, "send me the photo");
            // wangwu is among zhangsan's recent chats, whom the picture can be sent to.
            wangwu.sendText("zhangsan", "wangwu here");
            sendPicture(chat, png);
            lisi.awaitLine("\"message\"", "\"msgType\":3");
            StartFlow.run(1000);
            View[] image = new View[1];
            StartFlow.runUntil(() -> (image[0] = tagged(chat.findViewById(R.id.srrv_chatarea), R.id.chatbean_image_tag)) != null,
                    StartFlow.WAIT);
            StartFlow.clearStarted();
            image[0].performClick();
            android.app.Activity browser = StartFlow.open(StartFlow.awaitAnyStarted());
            // The page shows the picture once its view has decoded it; only then it takes a long press.
            com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView page = ChatFlow.find(browser.getWindow().getDecorView(),
                    me.nereo.multi_image_selector.view.PreviewItemView.class).getLargeImageView();
            StartFlow.runUntil(page::isReady, StartFlow.WAIT);

            ChatFlow.longPress(page);
            assertTrue(StartFlow.dialogTexts().toString(), anyContains(StartFlow.dialogTexts(), "发送给朋友"));
            ChatFlow.pickMenu("保存图片");
            StartFlow.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到："), StartFlow.WAIT);
            java.io.File saved = new java.io.File(ShadowToast.getTextOfLatestToast().toString().substring("图片已保存到：".length()));
            assertTrue(saved.getPath(), saved.isFile() && saved.length() > 0);

            ChatFlow.longPress(page);
            ChatFlow.pickMenu("发送给朋友");
            android.app.Activity transfer = StartFlow.follow(
                    com.ixlaren.memobile.activity.address.transfer.TransferSelectMemberMainActivity.class);
            awaitText(transfer, "王五");
            View row = textView(transfer.getWindow().getDecorView(), "王五");
            while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            row.performClick();
            StartFlow.runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                    && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_send) != null, StartFlow.WAIT);
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();
            wangwu.awaitLine("\"message\"", "\"msgType\":3");

            ChatFlow.longPress(page);
            // The scan entry joins the menu once the code in the picture has been read.
            StartFlow.runUntil(() -> anyContains(StartFlow.dialogTexts(), "识别图中二维码"), StartFlow.WAIT);
            ChatFlow.pickMenu("识别图中二维码");
            Intent web = StartFlow.awaitStarted(WebViewJSActivity.class);
            assertEquals("http://example.com/qr-31", web.getStringExtra("web_load_url"));

            // 保存 in the top bar saves the picture as well.
            int toasts = ShadowToast.shownToastCount();
            StartFlow.tap(browser, me.nereo.multi_image_selector.R.id.mis_right_edit);
            StartFlow.runUntil(() -> ShadowToast.shownToastCount() > toasts
                    && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到："), StartFlow.WAIT);

            // 全部图片 shows all the chat's pictures in a browser of their own.
            StartFlow.tap(browser, me.nereo.multi_image_selector.R.id.mis_all_images);
            android.app.Activity all = StartFlow.open(StartFlow.awaitStarted(me.nereo.multi_image_selector.MultiBrowseActivity.class));
            assertEquals("1/1", ((android.widget.TextView) all.findViewById(me.nereo.multi_image_selector.R.id.mis_title)).getText().toString());
        }
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
