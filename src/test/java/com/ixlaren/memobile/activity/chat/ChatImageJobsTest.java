package com.ixlaren.memobile.activity.chat;

import static com.ixlaren.memobile.activity.chat.ChatFlow.chatWithLisi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.videorecord.VideoRecordActivity;
import com.ixlaren.memobile.view.chatinputbar.ImageSelectView;
import com.ixlaren.mmbusinesslogiclayer.service.image.ImageObserverService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.R;
import stubserver.StubServer;

/**
 * From the program's start: zhangsan sends lisi pictures from the recent ones and the album,
 * and a photo from the camera; lisi's phone is a second client of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
// A phone's screen: the chat area keeps room for a message while the picture bar is open.
@Config(qualifiers = "w360dp-h640dp")
public class ChatImageJobsTest {

    @Before
    public void setUp() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.clearStarted();
    }

    /** A small picture of one colour (PNG, or JPEG as a camera writes), as a phone holds it. */
    public static File picture(File file, int width, int height, int rgb) throws IOException {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ImageIO.write(image, file.getName().endsWith(".jpg") ? "jpg" : "png", file);
        return file;
    }

    /**
     * The device's media store, as far as the picker reads it: the images table the media scanner
     * fills, queried with the picker's own selection and order.
     */
    public static class MediaStoreImages extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " date_added INTEGER, date_modified INTEGER, mime_type TEXT, _size INTEGER, width INTEGER, height INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return "vnd.android.cursor.dir/image";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Uri added = Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
            getContext().getContentResolver().notifyChange(added, null);
            return added;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }
    }

    /** The media scanner's entry for a picture file. */
    private static void scan(File picture) throws IOException {
        BufferedImage image = ImageIO.read(picture);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, picture.getAbsolutePath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, picture.getName());
        v.put(MediaStore.Images.Media.DATE_ADDED, picture.lastModified() / 1000);
        v.put(MediaStore.Images.Media.DATE_MODIFIED, picture.lastModified() / 1000);
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        v.put(MediaStore.Images.Media.SIZE, picture.length());
        v.put(MediaStore.Images.Media.WIDTH, image.getWidth());
        v.put(MediaStore.Images.Media.HEIGHT, image.getHeight());
        StartFlow.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** Creates the image observer service that the app has asked to start. */
    private static void startImageObserver() {
        Intent observer;
        do {
            observer = shadowOf(StartFlow.app()).getNextStartedService();
        } while (!observer.getComponent().getClassName().equals(ImageObserverService.class.getName()));
        Robolectric.buildService(ImageObserverService.class, observer).create();
    }

    /** The picture of the image message lisi got with this part, as the resource server hands it out. */
    private static BufferedImage sentPicture(ChatFlow.Peer lisi, String part) throws IOException {
        Matcher id = Pattern.compile("\"attachId\":\"([^\"]+)\"").matcher(lisi.awaitLine("\"message\"", "\"msgType\":3", part));
        assertTrue(id.find());
        return ImageIO.read(new ByteArrayInputStream(ChatVoiceJobsTest.download(lisi, id.group(1))));
    }

    // The picture button opens the bar of recent pictures: two ticked there are sent; its 相册
    // opens the album, where two more are ticked and sent together; the camera button: the camera's
    // photo is sent too. lisi gets them all as image messages.
    @Test
    public void sendPictureAndPhoto() throws IOException {
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File older = picture(new File(dcim, "album-19.png"), 64, 48, 0x3080c0);
        older.setLastModified(System.currentTimeMillis() - 60_000);
        scan(older);
        scan(picture(new File(dcim, "recent-19.png"), 80, 60, 0x30c080));
        File oldest = picture(new File(dcim, "preview-19.png"), 72, 54, 0xc0c030);
        oldest.setLastModified(System.currentTimeMillis() - 120_000);
        scan(oldest);
        File second = picture(new File(dcim, "second-19.png"), 56, 42, 0x8030c0);
        second.setLastModified(System.currentTimeMillis() - 180_000);
        scan(second);
        File oldest2 = picture(new File(dcim, "oldest-19.png"), 48, 36, 0xc03080);
        oldest2.setLastModified(System.currentTimeMillis() - 240_000);
        scan(oldest2);
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            StartFlow.click(chat, com.ixlaren.memobile.R.id.iv_image_select);
            ImageSelectView bar = ChatFlow.find(chat.getWindow().getDecorView(), ImageSelectView.class);
            RecyclerView recent = bar.findViewById(com.ixlaren.memobile.R.id.rv_image_list);
            // Newest first: recent-19.png and album-19.png, each ticked with a finger on its mark.
            StartFlow.runUntil(() -> recent.getChildCount() > 1, StartFlow.WAIT);
            StartFlow.tap(recent.getChildAt(0).findViewById(com.ixlaren.memobile.R.id.tv_select_index));
            StartFlow.tap(recent.getChildAt(1).findViewById(com.ixlaren.memobile.R.id.tv_select_index));
            assertEquals("发送(2)", ((android.widget.TextView) bar.findViewById(com.ixlaren.memobile.R.id.tv_send)).getText().toString());
            bar.findViewById(com.ixlaren.memobile.R.id.tv_send).performClick();
            lisi.awaitLine("\"message\"", "\"msgType\":3", "\"thumbw\":80");
            lisi.awaitLine("\"message\"", "\"msgType\":3", "\"thumbw\":64");

            // Tapping a picture of the bar previews it; ticked and 完成 there, it is sent.
            StartFlow.runUntil(() -> recent.getChildCount() > 2, StartFlow.WAIT);
            ChatFlow.find(recent.getChildAt(2), com.ixlaren.memobile.view.chatinputbar.ImageSelectImageView.class).performClick();
            Intent browseIntent = StartFlow.awaitStarted(me.nereo.multi_image_selector.MultiBrowseActivity.class);
            Activity browse = StartFlow.open(browseIntent);
            // No bare "-" over the picture: the progress text shows only with its progress overlay.
            StartFlow.assertNoDash(browse);
            // 选择 and 完成 each where a finger finds them on the screen.
            StartFlow.tap(browse, R.id.mis_select);
            assertTrue(((android.widget.CheckBox) browse.findViewById(R.id.mis_select)).isChecked());
            StartFlow.tap(browse, R.id.mis_commit);
            shadowOf(chat).receiveResult(browseIntent, shadowOf(browse).getResultCode(), shadowOf(browse).getResultIntent());
            StartFlow.run(400);
            lisi.awaitLine("\"message\"", "\"msgType\":3", "\"thumbw\":72");

            StartFlow.click(chat, com.ixlaren.memobile.R.id.tv_album);
            Intent pickerIntent = StartFlow.awaitStarted(MultiImageSelectorActivity.class);
            MultiImageSelectorActivity picker = StartFlow.open(pickerIntent);
            GridView grid = picker.findViewById(R.id.mis_grid);
            // The first cell is the camera's, then the newest picture first: second-19.png is fifth,
            // oldest-19.png sixth; the two are ticked and sent together.
            StartFlow.runUntil(() -> grid.getChildCount() > 5, StartFlow.WAIT);
            // The picture cells show no video label or length.
            StartFlow.assertNoDash(picker);
            // The camera's cell shows as a square, as a picture's; a picture's tick mark is a box on it.
            View cameraCell = grid.getChildAt(0), mark = grid.getChildAt(4).findViewById(R.id.checkmark);
            assertEquals(cameraCell.getWidth(), cameraCell.getHeight());
            assertEquals(mark.getWidth(), mark.getHeight());
            // The camera's cell says 拍照; an unticked mark shows on a white picture; 返回 is a finger's size.
            assertEquals(java.util.Arrays.asList("拍照"), StartFlow.texts(cameraCell));
            android.graphics.Bitmap unticked = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) mark).getDrawable()).getBitmap();
            assertNotEquals(android.graphics.Color.WHITE, unticked.getPixel(unticked.getWidth() / 2, unticked.getHeight() / 2));
            View back = picker.findViewById(R.id.mis_back);
            float finger = 48 * picker.getResources().getDisplayMetrics().density;
            assertTrue(StartFlow.texts(back).contains("返回") && back.getWidth() >= finger && back.getHeight() >= finger);
            StartFlow.tap(mark);
            StartFlow.tap(grid.getChildAt(5).findViewById(R.id.checkmark));
            assertEquals("完成(2/9)", ((android.widget.Button) picker.findViewById(R.id.mis_commit)).getText().toString());
            StartFlow.click(picker, R.id.mis_commit);
            assertTrue(picker.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            shadowOf(chat).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            // The chat takes a result up 300 ms after it comes back.
            StartFlow.run(400);
            // lisi gets both, each with its own picture.
            assertEquals(56, sentPicture(lisi, "\"thumbw\":56").getWidth());
            assertEquals(48, sentPicture(lisi, "\"thumbw\":48").getWidth());

            StartFlow.run(400);
            StartFlow.click(chat, com.ixlaren.memobile.R.id.iv_take_photo);
            Intent camera = StartFlow.awaitStarted(VideoRecordActivity.class);
            File photo = picture(new File(camera.getStringExtra(VideoRecordActivity.IMAGE_SAVE_DIR_PATH), "photo-19.jpg"), 40, 30, 0xc04030);
            shadowOf(chat).receiveResult(camera, VideoRecordActivity.RESULT_IMAGE,
                    new Intent().putExtra(VideoRecordActivity.RESULT_SAVE_PATH, photo.getAbsolutePath()));
            StartFlow.run(400);
            lisi.awaitLine("\"message\"", "\"msgType\":3", "\"attachExt\":\"jpg\"");
        }
    }

    // A picture the media store lists with no bytes yet (as while the camera still writes it)
    // is left out of the bar of recent pictures; the others are listed.
    @Test
    public void recentBarLeavesOutAnEmptyPicture() throws IOException {
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File shown = picture(new File(dcim, "shown-19.png"), 64, 48, 0x3080c0);
        shown.setLastModified(System.currentTimeMillis() - 60_000);
        scan(shown);
        File empty = new File(dcim, "empty-19.png");
        empty.createNewFile();
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, empty.getAbsolutePath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, empty.getName());
        v.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        v.put(MediaStore.Images.Media.SIZE, 0);
        StartFlow.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            StartFlow.click(chat, com.ixlaren.memobile.R.id.iv_image_select);
            ImageSelectView bar = ChatFlow.find(chat.getWindow().getDecorView(), ImageSelectView.class);
            RecyclerView recent = bar.findViewById(com.ixlaren.memobile.R.id.rv_image_list);
            StartFlow.runUntil(() -> recent.getChildCount() > 0, StartFlow.WAIT);
            StartFlow.run(400);
            assertEquals(1, recent.getChildCount());
        }
    }

    // A picture that turns up while the app runs (the image observer the app starts sees it) is
    // recommended when the chat's "+" panel opens.
    @Test
    public void newPictureRecommendedOnPlus() throws IOException {
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            startImageObserver();
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            scan(picture(new File(dcim, "screenshot-19.png"), 32, 24, 0x8040c0));
            StartFlow.run(100);
            StartFlow.click(chat, com.ixlaren.memobile.R.id.iv_more);
            assertTrue(chat.findViewById(com.ixlaren.memobile.R.id.rl_recommend_image).isShown());
        }
    }

    // A picture deleted from the gallery (the media store tells the observer) brings no
    // recommendation of a picture that was there before.
    @Test
    public void deletedPictureRecommendsNoOlderOne() throws IOException {
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File older = picture(new File(dcim, "older-19.png"), 32, 24, 0x40c080);
        older.setLastModified(System.currentTimeMillis() - 60_000);
        scan(older);
        File gone = picture(new File(dcim, "gone-19.png"), 32, 24, 0xc08040);
        gone.setLastModified(System.currentTimeMillis() - 120_000);
        scan(gone);
        // A new process has seen no new picture yet.
        org.robolectric.util.ReflectionHelpers.setStaticField(ImageObserverService.class, "sRecentBean", null);
        try (ChatFlow.Peer lisi = new ChatFlow.Peer("lisi", "123456")) {
            ChatActivity chat = chatWithLisi(lisi);
            startImageObserver();
            StartFlow.app().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{gone.getAbsolutePath()});
            StartFlow.app().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            StartFlow.run(100);
            StartFlow.click(chat, com.ixlaren.memobile.R.id.iv_more);
            assertFalse(chat.findViewById(com.ixlaren.memobile.R.id.rl_recommend_image).isShown());
        }
    }
}
