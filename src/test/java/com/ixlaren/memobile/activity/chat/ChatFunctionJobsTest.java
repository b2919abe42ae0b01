package com.ixlaren.memobile.activity.chat;

import static com.ixlaren.memobile.activity.StartFlow.anyContains;
import static com.ixlaren.memobile.activity.StartFlow.texts;
import static com.ixlaren.memobile.activity.chat.ChatFlow.clickFunction;
import static com.ixlaren.memobile.activity.chat.ChatFlow.loginToHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.ixlaren.message.model.MsgType;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.map.activity.LocationMapViewActivity;
import com.ixlaren.memobile.activity.map.activity.LocationPOIActivity;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.voiplib.StandInVoipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * From the program's start, through the chat's "+" panel: a location,
 * burn after reading, shake, a video call and a red packet (the map, call and payment hosts are
 * stand-ins).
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

    /** zhangsan's chat with lisi, with burn after reading, video calls and red packets switched on. */
    private static ChatActivity chatWithLisi(ChatFlow.Peer lisi) {
        HomeActivity home = loginToHome("zhangsan", "123456");
        Map<String, String> settings = new HashMap<>();
        settings.put("MessageFire_Enable", "1");
        settings.put("MediaVoipChatEnable", "1");
        settings.put("EnableRedPacket", "1");
        StartFlow.config(settings);
        return ChatFlow.chatWithLisi(home, lisi, "hi zhangsan");
    }

    // The place at the device's fix goes to lisi as a location message; tapping it shows the
    // place on the map (the stand-in names a place by its coordinates).
    @Test
    public void sendAndViewLocation() {
        shadowOf(StartFlow.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) StartFlow.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        String place = "39.908700,116.397500";
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            clickFunction(chat, "位置");
            Intent pick = StartFlow.awaitStarted(LocationPOIActivity.class);
            LocationPOIActivity poi = StartFlow.open(pick);
            StartFlow.idleUntil(() -> ChatFlow.textView(poi.getWindow().getDecorView(), place) != null, StartFlow.WAIT);
            NavigationBar bar = poi.findViewById(R.id.mTopBar);
            bar.getViewByLocation(NavigationBar.Location.RIGHT_FIRST).performClick();
            shadowOf(chat).receiveResult(pick, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
            StartFlow.run(500);
            lisi.awaitLine("\"message\"", "\"msgType\":" + MsgType.POSITION.getCode(), place);

            StartFlow.idleUntil(() -> ChatFlow.textView(chat.getWindow().getDecorView(), place) != null, StartFlow.WAIT);
            View row = ChatFlow.textView(chat.getWindow().getDecorView(), place);
            while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            row.performClick();
            LocationMapViewActivity shown = StartFlow.follow(LocationMapViewActivity.class);
            BaiduMap map = ChatFlow.find(shown.getWindow().getDecorView(), MapView.class).getMap();
            assertEquals(place, ((TextView) map.getInfoWindow().getView()).getText().toString());
            assertEquals(39.9087, map.getMapStatus().target.latitude, 1e-6);
            assertEquals(116.3975, map.getMapStatus().target.longitude, 1e-6);
        }
    }

    // In burn mode a text goes out as a burn message; shake sends a shake.
    @Test
    public void burnAfterReadingAndShake() {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            clickFunction(chat, "抖一抖");
            lisi.awaitLine("\"message\"", "\"msgType\":" + com.ixlaren.message.model.MsgType.SHAKE.getCode());

            clickFunction(chat, "阅后即焚");
            StartFlow.type(chat, R.id.et_sendtext, "burn me");
            StartFlow.click(chat, R.id.tv_send);
            lisi.awaitLine("\"message\"", "burn me", "\"callback\"");

            // lisi's burn message opens on a tap, and lisi is told it was read.
            lisi.sendBurnText("zhangsan", "burnt by lisi");
            StartFlow.idleUntil(() -> anyContains(texts(chat), "点击查看"), StartFlow.WAIT);
            View content = ChatFlow.textView(chat.findViewById(R.id.srrv_chatarea), "点击查看");
            ((View) content.getParent()).performClick();
            StartFlow.awaitStarted(com.ixlaren.memobile.activity.burnreading.BurnReadingActivity.class);
            lisi.awaitLine("\"message\"", "\"msgType\":" + MsgType.READ_SELF_DESTRUCT.getCode());
            StartFlow.idle(300);
            assertFalse(texts(chat).toString(), anyContains(texts(chat), "暂不支持该消息类型"));
        }
    }

    // A video call with lisi is handed to the call service.
    @Test
    public void videoCall() {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            clickFunction(chat, "视频通话");
            assertEquals("VIDEO zhangsan->lisi", StandInVoipService.lastCall());
        }
    }

    // A red packet sent through the payment service becomes a red-packet message.
    @Test
    public void redPacket() {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            clickFunction(chat, "红包");
            lisi.awaitLine("\"message\"", "envelopeId");
            StartFlow.idleUntil(() -> anyContains(texts(chat), "恭喜发财"), StartFlow.WAIT);
        }
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
