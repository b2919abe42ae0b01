package com.ixlaren.memobile.activity.chat;

import static com.ixlaren.memobile.activity.StartFlow.anyContains;
import static com.ixlaren.memobile.activity.StartFlow.texts;
import static com.ixlaren.memobile.activity.chat.ChatFlow.loginToHome;
import static com.ixlaren.memobile.activity.chat.ChatFlow.recentRow;
import static com.ixlaren.memobile.activity.chat.ChatFlow.textView;
import static org.junit.Assert.assertEquals;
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
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.textshow.TextShowActivity;
import com.ixlaren.memobile.activity.webview.WebViewJSActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/**
 * Jobs 29 to 36 (second half of the chat jobs) from the program's start: zhangsan's chats with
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

    /** zhangsan's chat with lisi, opened from the recent list after lisi wrote the given text. */
    private static ChatActivity chatWithLisi(ChatFlow.Peer lisi, String first) {
        HomeActivity home = loginToHome("zhangsan", "123456");
        lisi.sendText("zhangsan", first);
        recentRow(home, first).performClick();
        ChatActivity chat = StartFlow.follow(ChatActivity.class);
        StartFlow.idleUntil(() -> anyContains(texts(chat), first), StartFlow.WAIT);
        return chat;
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

    // 32. A double tap on a text shows it full-screen; a tap on its link opens the web page.
    @Test
    public void job32_longTextFullScreenAndLink() {
        String text = "see http://example.com/notes for the full plan";
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi, text);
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
}
