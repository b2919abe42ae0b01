package com.ixlaren.memobile.activity.chat;

import static com.ixlaren.memobile.activity.StartFlow.anyContains;
import static com.ixlaren.memobile.activity.StartFlow.texts;
import static com.ixlaren.memobile.activity.chat.ChatFlow.chatWithLisi;
import static com.ixlaren.memobile.activity.chat.ChatFlow.longPress;
import static com.ixlaren.memobile.activity.chat.ChatFlow.pickMenu;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.manager.VoiceRecordManager;
import com.ixlaren.memobile.view.chatinputbar.VoicePlayView;
import com.ixlaren.memobile.view.chatinputbar.VoiceRecordView;
import com.ixlaren.memobile.view.chatitemview.common.VoiceChatItemView;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * From the program's start: zhangsan sends lisi a voice message, plays one lisi
 * sends and has one turned into text. The phone's microphone, media framework and proximity
 * sensor are Robolectric's; the speech engine is the stand-in, which reads a transcript beside the
 * audio file.
 */
@RunWith(RobolectricTestRunner.class)
// A phone's screen: the voice bar has room for its buttons.
@Config(qualifiers = "w360dp-h640dp")
public class ChatVoiceJobsTest {

    private final List<MediaPlayer> players = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        shadowOf(StartFlow.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        StartFlow.clearStarted();
        // A phone has a proximity sensor; its media framework plays any audio file for 2 s.
        SensorManager sensors = (SensorManager) StartFlow.app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    // zhangsan holds the mic button and speaks: lisi gets the voice. lisi's voice, tapped, plays
    // through the earpiece chosen from its menu, and its bubble shows it playing.
    @Test
    public void sendAndPlayVoice() throws Exception {
        byte[] spoken = "#!AMR\n zhangsan speaking".getBytes(StandardCharsets.UTF_8);
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            recordVoice(chat, spoken);
            String line = lisi.awaitLine("\"message\"", "\"msgType\":" + MsgType.AUDIO.getKeyCode(), "attachId");
            // 1.5 s, in whole seconds.
            assertTrue(line, line.contains("\"voicelength\":2"));
            Matcher attach = Pattern.compile("\"attachId\":\"([^\"]+)\"").matcher(line);
            assertTrue(line, attach.find());
            assertArrayEquals(spoken, download(lisi, attach.group(1)));

            byte[] heard = "#!AMR\n lisi speaking".getBytes(StandardCharsets.UTF_8);
            VoiceChatItemView voice = receiveVoice(chat, lisi, heard);
            longPress(voice.getContentView());
            pickMenu("使用听筒播放");
            int tapped = players.size();
            voice.getContentView().performClick();
            // The voice's own player, created after the tap: the recording's sound effect may still play.
            DataSource file = DataSource.toDataSource(kept(heard).getPath());
            StartFlow.idleUntil(() -> players.stream().skip(tapped).anyMatch(p -> file.equals(shadowOf(p).getDataSource())
                    && shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED), StartFlow.WAIT);
            AudioManager audio = (AudioManager) chat.getSystemService(Context.AUDIO_SERVICE);
            assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
            assertFalse(audio.isSpeakerphoneOn());
            StartFlow.idleUntil(() -> playing(lastVoice(chat)), StartFlow.WAIT);
        }
    }

    // A voice message lisi sent, long-pressed and "转换为文字": the recognized text shows under it.
    @Test
    public void voiceToText() throws Exception {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            byte[] heard = "#!AMR\n lisi about the meeting".getBytes(StandardCharsets.UTF_8);
            VoiceChatItemView voice = receiveVoice(chat, lisi, heard);
            // What the speech engine hears in this audio.
            Files.write(new File(kept(heard).getPath() + ".txt").toPath(), "明天上午十点开会".getBytes(StandardCharsets.UTF_8));
            longPress(voice.getContentView());
            pickMenu("转换为文字");
            StartFlow.runUntil(() -> anyContains(texts(chat), "明天上午十点开会"), StartFlow.WAIT);
        }
    }

    // The mic button held past the minute a voice may last, the finger still sliding toward
    // the play button: the recording ends and is offered for playback.
    @Test
    public void voiceHeldPastTheLimit() throws Exception {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            StartFlow.click(chat, R.id.iv_inputmodel);
            VoiceRecordView bar = ChatFlow.find(chat.getWindow().getDecorView(), VoiceRecordView.class);
            View mic = mic(bar);
            touch(mic, MotionEvent.ACTION_DOWN);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            StartFlow.idle(1100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VoiceRecordManager.MAX_RECORD_MILLISECOND));
            long t = SystemClock.uptimeMillis();
            MotionEvent slide = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, -mic.getWidth(), mic.getHeight() / 2f, 0);
            mic.dispatchTouchEvent(slide);
            slide.recycle();
            touch(mic, MotionEvent.ACTION_UP);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            VoicePlayView play = ChatFlow.find(chat.getWindow().getDecorView(), VoicePlayView.class);
            assertTrue(play != null && play.isShown());
        }
    }

    /**
     * Opens the voice bar and holds its mic button for 1.5 s as a finger does; meanwhile the
     * microphone fills the file the recorder was given and the media framework knows its length.
     */
    private static void recordVoice(ChatActivity chat, byte[] sound) throws IOException {
        StartFlow.click(chat, R.id.iv_inputmodel);
        VoiceRecordView bar = ChatFlow.find(chat.getWindow().getDecorView(), VoiceRecordView.class);
        assertNotNull(StartFlow.texts(chat).toString(), bar);
        View mic = mic(bar);
        touch(mic, MotionEvent.ACTION_DOWN);
        // The recording starts when the press animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        VoiceRecordManager manager = ReflectionHelpers.getField(bar, "mRecordManager");
        assertTrue("not recording", manager != null && manager.isRecording());
        MediaRecorder recorder = ReflectionHelpers.getField(manager, "mRecorder");
        String path = shadowOf(recorder).getOutputPath();
        assertTrue(path, path.startsWith(PathManager.get().getRawDir(MsgType.AUDIO)));
        Files.write(new File(path).toPath(), sound);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        StartFlow.idle(1500);
        touch(mic, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The bar's mic button: the last of its pictures. */
    private static View mic(VoiceRecordView bar) {
        View mic = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageView) {
                mic = bar.getChildAt(i);
            }
        }
        return mic;
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** lisi uploads a voice and sends it; its bubble shows in the chat once the app holds the audio. */
    private static VoiceChatItemView receiveVoice(ChatActivity chat, ChatFlow.Peer lisi, byte[] sound) throws IOException {
        String id = lisi.upload("zhangsan", "voice.amr", sound);
        lisi.sendMessage("zhangsan", MsgType.AUDIO.getKeyCode(), "{\"attachId\":\"" + id
                + "\",\"attachExt\":\"amr\",\"voicelength\":2,\"length\":" + sound.length + "}");
        StartFlow.idleUntil(() -> kept(sound) != null && lastVoice(chat) != null, StartFlow.WAIT);
        return lastVoice(chat);
    }

    /** The voice bubble shown last in the chat, or null. */
    private static VoiceChatItemView lastVoice(ChatActivity chat) {
        List<VoiceChatItemView> found = new ArrayList<>();
        collect(chat.findViewById(R.id.srrv_chatarea), found);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static void collect(View v, List<VoiceChatItemView> into) {
        if (v instanceof VoiceChatItemView && v.getVisibility() == View.VISIBLE) {
            into.add((VoiceChatItemView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** Whether the bubble's icon shows the playing animation (at rest it is a still picture). */
    private static boolean playing(View v) {
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof AnimationDrawable) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (playing(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The file in the app's storage holding these bytes, or null. */
    private static File kept(byte[] sound) {
        return find(new File(PathManager.get().getRootDir()), sound);
    }

    private static File find(File f, byte[] sound) {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            for (File c : children == null ? new File[0] : children) {
                File found = find(c, sound);
                if (found != null) {
                    return found;
                }
            }
        } else if (f.length() == sound.length) {
            try {
                if (Arrays.equals(sound, Files.readAllBytes(f.toPath()))) {
                    return f;
                }
            } catch (IOException unreadable) {
                // not this one
            }
        }
        return null;
    }

    /** An attachment as the resource server hands it out. */
    static byte[] download(ChatFlow.Peer peer, String id) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.startDefault().httpPort()
                + "/base/download.do?ticket=" + URLEncoder.encode(peer.ticket(), "UTF-8") + "&id=" + id).openConnection();
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
