package com.ixlaren.memobile.activity.chat;

import static com.ixlaren.memobile.activity.chat.ChatFlow.chatWithLisi;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.videoplay.VideoPlayActivity;
import com.ixlaren.memobile.activity.videorecord.VideoRecordActivity;
import com.ixlaren.memobile.view.chatitemview.common.VideoChatItemView;
import com.rallenex.video.views.VideoPlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * From the program's start: the chat input bar's camera opens the recorder, whose
 * camera, encoders and player are the phone's (Robolectric's stand-ins: two cameras, encoders that
 * pass the bytes through, a player that plays any file for 3 s); lisi is a second client of the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ChatVideoJobsTest {

    @Before
    public void setUp() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.clearStarted();
        phoneCamera();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** The phone's camera, encoders and microphone, allowed to the app. */
    public static void phoneCamera() {
        shadowOf(StartFlow.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> out.put(in)));
        // The microphone gives its samples as they come: 16-bit mono at 44.1 kHz, 88 bytes a millisecond.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(Math.max(1, size / 88));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    // The input bar's camera, the button held: a short video is recorded, sent, and
    // lisi gets it; a video lisi sends is tapped in the chat and plays full screen.
    @Test
    public void recordSendAndPlayVideo() throws Exception {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            StartFlow.click(chat, R.id.iv_take_photo);
            Intent start = StartFlow.awaitStarted(VideoRecordActivity.class);
            VideoRecordActivity recorder = StartFlow.open(start);
            Camera camera = cameraReady(recorder);

            // The preview has its close and switch buttons over it.
            StartFlow.onScreen(recorder.findViewById(R.id.iv_close_btn));
            StartFlow.onScreen(recorder.findViewById(R.id.iv_switch_btn));
            View button = recorder.findViewById(R.id.vrb_record);
            float[] at = StartFlow.onScreen(button);
            // Held: recording starts once the button's press animation is over.
            touch(button, at, MotionEvent.ACTION_DOWN, true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            byte[] frame = frame(camera);
            Camera.Size size = camera.getParameters().getPreviewSize();
            // A second of frames at 25 a second, while the microphone goes on.
            for (int i = 0; i < 25; i++) {
                shadowOf(camera).invokePreviewCallback(frame.clone());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
                Thread.sleep(40);
            }
            touch(button, at, MotionEvent.ACTION_UP, true);
            StartFlow.idleUntil(() -> recorder.findViewById(R.id.fl_choice_area).getVisibility() == View.VISIBLE,
                    StartFlow.WAIT);
            StartFlow.tap(recorder, R.id.iv_check_btn);

            assertEquals(VideoRecordActivity.RESULT_VIDEO, shadowOf(recorder).getResultCode());
            Intent result = shadowOf(recorder).getResultIntent();
            File video = new File(result.getStringExtra(VideoRecordActivity.RESULT_SAVE_PATH));
            assertTrue(video + " " + video.length(), video.length() >= frame.length);
            // What the phone's media framework reads out of the file.
            ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
            ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(size.width));
            ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(size.height));
            StartFlow.close(recorder);
            shadowOf(chat).receiveResult(start, VideoRecordActivity.RESULT_VIDEO, result);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            lisi.awaitLine("\"msgType\":8", "\"length\":" + video.length(), "\"width\":" + size.width);

            // lisi's video, tapped in the chat, plays full screen.
            // At least 1 KB: the player takes no smaller file.
            byte[] clip = new byte[4096];
            for (int i = 0; i < clip.length; i++) {
                clip[i] = (byte) i;
            }
            sendVideo(lisi, "zhangsan", "clip-20.mp4", clip, 320, 240);
            Intent[] play = new Intent[1];
            StartFlow.runUntil(() -> {
                // The video sent above, then lisi's.
                List<VideoChatItemView> items = new ArrayList<>();
                collectVideoItems(chat.findViewById(R.id.srrv_chatarea), items);
                if (items.size() == 2) {
                    items.get(1).getContentView().performClick();
                }
                play[0] = StartFlow.tryAwaitStarted(VideoPlayActivity.class, 50);
                return play[0] != null;
            }, StartFlow.WAIT);
            File received = new File(play[0].getStringExtra(VideoPlayActivity.VIDEO_URL));
            assertArrayEquals(clip, Files.readAllBytes(received.toPath()));

            VideoPlayActivity player = StartFlow.open(play[0]);
            VideoPlayView view = ChatFlow.find(player.getWindow().getDecorView(), VideoPlayView.class);
            giveSurface(view);
            StartFlow.idleUntil(view::isPlaying, StartFlow.WAIT);
            MediaPlayer mp = ReflectionHelpers.getField(view, "mediaPlayer");
            assertEquals(DataSource.toDataSource(received.getAbsolutePath()), shadowOf(mp).getDataSource());
            // 320x240 fitted into the 360 dp wide screen.
            assertEquals(360, view.getLayoutParams().width);
            assertEquals(270, view.getLayoutParams().height);
            StartFlow.close(player);
        }
    }

    // A tap on the button takes a picture; it is sent to lisi as an image.
    @Test
    public void takePhotoAndSend() throws Exception {
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            StartFlow.click(chat, R.id.iv_take_photo);
            Intent start = StartFlow.awaitStarted(VideoRecordActivity.class);
            VideoRecordActivity recorder = StartFlow.open(start);
            Camera camera = cameraReady(recorder);

            View button = recorder.findViewById(R.id.vrb_record);
            // A tap: the finger is up before the button's press animation has had a frame.
            float[] at = StartFlow.onScreen(button);
            touch(button, at, MotionEvent.ACTION_DOWN, false);
            touch(button, at, MotionEvent.ACTION_UP, true);
            shadowOf(camera).invokePreviewCallback(frame(camera));
            StartFlow.idleUntil(() -> recorder.findViewById(R.id.iv_browse).getVisibility() == View.VISIBLE,
                    StartFlow.WAIT);

            // The picture is shown by decoding its file, which Robolectric's legacy graphics can't:
            // the check button is pressed as it is (recordSendAndPlayVideo taps it on the screen).
            StartFlow.click(recorder, R.id.iv_check_btn);

            assertEquals(VideoRecordActivity.RESULT_IMAGE, shadowOf(recorder).getResultCode());
            Intent result = shadowOf(recorder).getResultIntent();
            File picture = new File(result.getStringExtra(VideoRecordActivity.RESULT_SAVE_PATH));
            // The preview frame, saved as a JPEG.
            byte[] jpeg = Files.readAllBytes(picture.toPath());
            assertTrue(picture.getName(), picture.getName().endsWith(".jpg")
                    && jpeg.length > 2 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
            StartFlow.close(recorder);
            shadowOf(chat).receiveResult(start, VideoRecordActivity.RESULT_IMAGE, result);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            lisi.awaitLine("\"msgType\":3");
        }
    }

    /** The recorder's preview gets its surface, as its first draw on a phone gives it; the opened camera. */
    public static Camera cameraReady(VideoRecordActivity recorder) {
        Object functions = ReflectionHelpers.getField(recorder.findViewById(R.id.cv_video_preview), "camera");
        Camera camera = ReflectionHelpers.getField(functions, "mCamera");
        // A phone's camera gives its frame rates in thousandths.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFpsRange(15000, 30000);
        camera.setParameters(parameters);
        giveSurface(ChatFlow.find(recorder.findViewById(R.id.cv_video_preview), TextureView.class));
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /** A texture view's surface comes with its first hardware draw, which Robolectric has not. */
    private static void giveSurface(TextureView view) {
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One preview frame (NV21) of the size the camera was set to. */
    public static byte[] frame(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) (i < size.width * size.height ? i % 251 : 128);
        }
        return frame;
    }

    /** A finger down or up at a point of the screen (StartFlow.onScreen), through the window of the view. */
    public static void touch(View v, float[] at, int action, boolean idle) {
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0], at[1], 0));
        if (idle) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void collectVideoItems(View v, List<VideoChatItemView> out) {
        if (v instanceof VideoChatItemView) {
            out.add((VideoChatItemView) v);
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectVideoItems(g.getChildAt(i), out);
            }
        }
    }

    /** lisi uploads the bytes to the resource server and sends them as a short video. */
    private static void sendVideo(ChatFlow.Peer from, String to, String name, byte[] data, int width, int height)
            throws Exception {
        String id = from.upload(to, name, data);
        from.sendMessage(to, 8, "{\"attachId\":\"" + id + "\",\"attachExt\":\"mp4\",\"title\":\"" + name
                + "\",\"length\":" + data.length + ",\"md5\":\"" + ChatFlow.md5(data)
                + "\",\"videolength\":3,\"width\":" + width + ",\"height\":" + height + "}");
    }
}
