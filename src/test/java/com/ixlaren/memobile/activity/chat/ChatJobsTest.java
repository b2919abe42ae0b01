package com.ixlaren.memobile.activity.chat;

import static com.ixlaren.memobile.activity.StartFlow.anyContains;
import static com.ixlaren.memobile.activity.StartFlow.texts;
import static com.ixlaren.memobile.activity.chat.ChatFlow.chatWithLisi;
import static com.ixlaren.memobile.activity.chat.ChatFlow.longPress;
import static com.ixlaren.memobile.activity.chat.ChatFlow.loginToHome;
import static com.ixlaren.memobile.activity.chat.ChatFlow.pickMenu;
import static com.ixlaren.memobile.activity.chat.ChatFlow.recentRow;
import static com.ixlaren.memobile.activity.chat.ChatFlow.textView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.message.service.SessionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * From the program's start: zhangsan chats with lisi, whose phone is a second
 * client of the stand-in server and sees what arrives.
 */
@RunWith(RobolectricTestRunner.class)
// A phone's screen: the chat area keeps room for a message while the "+" panel is open.
@Config(qualifiers = "w360dp-h640dp")
public class ChatJobsTest {

    @Before
    public void setUp() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.clearStarted();
    }

    private static void send(ChatActivity chat, String text) {
        StartFlow.type(chat, R.id.et_sendtext, text);
        StartFlow.click(chat, R.id.tv_send);
    }

    // A text with an emoji goes to lisi; lisi's answer shows up in the chat.
    @Test
    public void sendAndReceiveTextAndEmoji() {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            send(chat, "hello lisi [微笑]");
            lisi.awaitLine("\"message\"", "hello lisi");
            TextView shown = textView(chat.findViewById(R.id.srrv_chatarea), "hello lisi");
            Spanned spanned = (Spanned) shown.getText();
            assertEquals(1, spanned.getSpans(0, spanned.length(), ImageSpan.class).length);
            // Drawn in the chat text size of the user's text-size level (an earlier test may have chosen one).
            assertEquals(ThemeUtil.getThemeDimension(chat, LevelTextSizeManager.obtainStyleByLevel(PermanentStatus.get().getTextSizeLevel()),
                    R.attr.chat_text_message_text_size), shown.getTextSize(), 0.5f);

            lisi.sendText("zhangsan", "reply from lisi");
            StartFlow.idleUntil(() -> anyContains(texts(chat), "reply from lisi"), StartFlow.WAIT);
        }
    }

    // A text from lisi's PC with Windows line breaks (\r\n) shows each break once.
    @Test
    public void windowsLineBreakShownOnce() {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            lisi.sendText("zhangsan", "first line\\r\\nsecond line");
            View area = chat.findViewById(R.id.srrv_chatarea);
            StartFlow.idleUntil(() -> textView(area, "second line") != null, StartFlow.WAIT);
            assertEquals("first line\nsecond line", textView(area, "second line").getText().toString());
        }
    }

    // Delete pressed with the cursor just before an @mention removes the character before
    // the cursor, not the mention after it.
    @Test
    public void deleteBeforeMentionKeepsIt() {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            android.widget.EditText input = chat.findViewById(R.id.et_sendtext);
            input.setText("hi @Tom x");
            input.setSelection(3);
            input.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
            input.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DEL));
            StartFlow.idle(100);
            assertEquals("hi@Tom x", input.getText().toString());
        }
    }

    // Long-press a sent text: copy, revoke; another one: delete.
    @Test
    public void copyRevokeDelete() {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            View area = chat.findViewById(R.id.srrv_chatarea);
            send(chat, "copy me");
            lisi.awaitLine("\"message\"", "copy me");
            StartFlow.idle(300);

            longPress(textView(area, "copy me"));
            assertTrue(StartFlow.dialogTexts().toString(), anyContains(StartFlow.dialogTexts(), "撤回"));
            assertTrue(anyContains(StartFlow.dialogTexts(), "转发"));
            pickMenu("复制");
            ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("copy me", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));

            longPress(textView(area, "copy me"));
            pickMenu("撤回");
            StartFlow.idleUntil(() -> anyContains(texts(chat), "你撤回了一条消息"), StartFlow.WAIT);
            lisi.awaitLine("\"msgType\":10");

            send(chat, "delete me");
            lisi.awaitLine("\"message\"", "delete me");
            StartFlow.idle(300);
            longPress(textView(area, "delete me"));
            pickMenu("删除");
            StartFlow.idleUntil(() -> !anyContains(texts(chat), "delete me"), StartFlow.WAIT);
            // The chat's session falls back to the newest message left, the revoke notice.
            StartFlow.idleUntil(() -> CoreApplication.getInstance().getJimInstance(SessionService.class)
                    .get("lisi").getLastMessage() != null, StartFlow.WAIT);
        }
    }

    // The chat's history searched by a keyword shows the matching message.
    @Test
    public void searchHistoryByKeyword() {
        HomeActivity home = loginToHome("zhangsan", "123456");
        StartFlow.imSend("lisi", "123456", "zhangsan", "find the needle here");
        recentRow(home, "needle");
        com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean lisi =
                new com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean();
        lisi.setChatId("lisi");
        lisi.setChatName("李四");
        lisi.setChatType(com.ixlaren.mmbusinesslogiclayer.message.ChatType.USER);
        com.ixlaren.memobile.activity.search.SearchActivity search = StartFlow.open(
                new Intent(StartFlow.app(), com.ixlaren.memobile.activity.search.SearchActivity.class)
                        .putExtra(com.ixlaren.memobile.activity.search.SearchActivity.RECENTCONTACTS_BEAN, lisi));
        StartFlow.type(search, R.id.et_search_input, "needle");
        StartFlow.idleUntil(() -> anyContains(texts(search), "find the needle here"), StartFlow.WAIT);
    }

    // A file chosen from "+" -> 文件 is uploaded and sent; lisi gets a file message.
    @Test
    public void sendFile() throws IOException {
        File file = new File(StartFlow.app().getCacheDir(), "report-21.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("quarterly numbers".getBytes("UTF-8"));
        }
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            ChatFlow.clickFunction(chat, "文件");
            Intent picker = StartFlow.awaitAnyStarted();

            ArrayList<String> chosen = new ArrayList<>();
            chosen.add(file.getAbsolutePath());
            shadowOf(chat).receiveResult(picker, 9999, new Intent().putStringArrayListExtra("data", chosen));
            // The chat takes a result up 300 ms after it comes back.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            lisi.awaitLine("\"message\"", "report-21");
            StartFlow.idleUntil(() -> anyContains(texts(chat), "report-21"), StartFlow.WAIT);
        }
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
