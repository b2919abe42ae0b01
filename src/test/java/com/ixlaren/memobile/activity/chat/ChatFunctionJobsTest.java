package com.ixlaren.memobile.activity.chat;

import static com.ixlaren.memobile.activity.StartFlow.anyContains;
import static com.ixlaren.memobile.activity.StartFlow.texts;
import static com.ixlaren.memobile.activity.chat.ChatFlow.clickFunction;
import static com.ixlaren.memobile.activity.chat.ChatFlow.loginToHome;
import static com.ixlaren.memobile.activity.chat.ChatFlow.recentRow;
import static org.junit.Assert.assertEquals;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.voiplib.StandInVoipService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * Jobs 23, 25, 26 and 27 from the program's start, through the chat's "+" panel: burn after
 * reading, shake, a video call and a red packet (the call and payment hosts are stand-ins).
 */
@RunWith(RobolectricTestRunner.class)
// A phone's screen: the chat area keeps room for a message while the "+" panel is open.
@Config(qualifiers = "w360dp-h640dp")
public class ChatFunctionJobsTest {

    @Before
    public void setUp() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.clearStarted();
    }

    private static ChatActivity chatWithLisi(ChatFlow.Peer lisi) {
        HomeActivity home = loginToHome("zhangsan", "123456");
        Map<String, String> settings = new HashMap<>();
        settings.put("MessageFire_Enable", "1");
        settings.put("MediaVoipChatEnable", "1");
        settings.put("EnableRedPacket", "1");
        StartFlow.config(settings);
        lisi.sendText("zhangsan", "hi zhangsan");
        recentRow(home, "hi zhangsan").performClick();
        ChatActivity chat = StartFlow.follow(ChatActivity.class);
        StartFlow.idleUntil(() -> anyContains(texts(chat), "hi zhangsan"), StartFlow.WAIT);
        return chat;
    }

    // 23 and 25. In burn mode a text goes out as a burn message; shake sends a shake.
    @Test
    public void job23_25_burnAfterReadingAndShake() {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            clickFunction(chat, "抖一抖");
            lisi.awaitLine("\"message\"", "\"msgType\":" + com.ixlaren.message.model.MsgType.SHAKE.getCode());

            clickFunction(chat, "阅后即焚");
            StartFlow.type(chat, R.id.et_sendtext, "burn me");
            StartFlow.click(chat, R.id.tv_send);
            lisi.awaitLine("\"message\"", "burn me", "\"callback\"");
        }
    }

    // 26. A video call with lisi is handed to the call service.
    @Test
    public void job26_videoCall() {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            clickFunction(chat, "视频通话");
            assertEquals("VIDEO zhangsan->lisi", StandInVoipService.lastCall());
        }
    }

    // 27. A red packet sent through the payment service becomes a red-packet message.
    @Test
    public void job27_redPacket() {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            clickFunction(chat, "红包");
            lisi.awaitLine("\"message\"", "envelopeId");
            StartFlow.idleUntil(() -> anyContains(texts(chat), "恭喜发财"), StartFlow.WAIT);
        }
    }
}
