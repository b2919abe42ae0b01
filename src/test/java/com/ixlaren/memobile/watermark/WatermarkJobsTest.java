/*
 * Checks by pixel counts that each of three watermark paths marks the image. In the first, the
 * camera manager starts an image-capture intent and later reads back the file the test writes for
 * it, drawing the configured text in the chosen corner. WaterMask.drawLocBitmap draws time, date,
 * place and user onto a bitmap and saves it back to its path. A web page's chooseImage call opens
 * the recorder with those details and gets its photo back through a JavaScript callback.
 * WatermarkView tiles its text over its whole area. The images start mid-gray, so any pixel
 * brightPixels counts comes from drawn marks.
 */
package com.ixlaren.memobile.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.chat.ChatFlow;
import com.ixlaren.memobile.activity.chat.ChatImageJobsTest;
import com.ixlaren.memobile.activity.chat.ChatVideoJobsTest;
import com.ixlaren.memobile.activity.videorecord.VideoRecordActivity;
import com.ixlaren.memobile.activity.webview.WebViewJSActivity;
import com.ixlaren.memobile.fragment.webview.WebViewBaseFragment;

import com.ixlaren.memobile.view.watermarkView.WatermarkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The security watermark: the text watermark drawn into a photo taken through the
 * camera, the location watermark, and the tiled watermark laid over screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkJobsTest {

    /**
     * Fills a 400x300 bitmap with gray whose red channel is 90, below brightPixels' threshold of
     * 200, so the unmarked photo scores zero everywhere; the save is asserted so a later failure
     * can't come from a missing file.
     */
    private static File grayPhoto(File file) throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(90, 90, 90));
        assertTrue(ImageWaterMarkUtil.saveBitmap(photo, file.getAbsolutePath()));
        return file;
    }

    /**
     * Counts pixels in the half-open rectangle x0..x1-1, y0..y1-1 whose red channel exceeds 200,
     * so both white text and pure red text count; e.g. 200,200,400,300 covers 200*100 = 20,000
     * pixels, and the first test needs more than 50 of them bright.
     */
    private static int brightPixels(Bitmap bitmap, int x0, int y0, int x1, int y1) {
        int count = 0;
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                if (Color.red(bitmap.getPixel(x, y)) > 200) count++;
            }
        }
        return count;
    }

    /** The device's media store: accepts the photo's path as the camera's target. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns no rows; nothing in these tests reads from the media store.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Hands back the given Uri with "1" appended, so an insert yields a non-null content
            // Uri as if a row were created.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void photoFromCameraGetsTheTextWatermarkInItsCorner() throws Exception {
        // The provider must be registered before takePhoto, so that media store access made while
        // preparing the capture reaches MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageWaterMarkCameraManager manager = ImageWaterMarkCameraManager.get().init(activity)
                .setWaterMarkTips("CONFIDENTIAL zhangsan")
                .setWaterMarkLocation(ImageWaterMarkCameraManager.Location.right_bottom);
        // takePhoto only starts the capture activity; the watermarked result is read later, after
        // the file exists.
        manager.takePhoto();

        // Robolectric records started activities instead of running them, so the capture intent
        // can be inspected but nothing writes the photo.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = manager.getResultWaterMarkFile();
        assertNotNull(photo);
        // Must come before getResultWaterMarkBitmap, which reads and marks the file at this exact
        // path.
        grayPhoto(photo); // what the camera writes

        Bitmap marked = manager.getResultWaterMarkBitmap();
        // The marked bitmap keeps the width of the photo written above.
        assertEquals(400, marked.getWidth());
        // white text in the lower right, the upper left untouched
        assertTrue(brightPixels(marked, 200, 200, 400, 300) > 50);
        // The 150x100 top-left block must stay at zero, so the text is confined near the
        // right_bottom corner.
        assertEquals(0, brightPixels(marked, 0, 0, 150, 100));
    }

    @Test
    public void locationWatermarkWritesTimePlaceAndPersonBackToTheFile() throws Exception {
        // The temp file is created empty and then overwritten with the gray photo.
        File file = grayPhoto(File.createTempFile("loc", ".jpg"));
        LocInfo info = new LocInfo();
        info.setTime("09:30");
        info.setDate("2026.12.16");
        info.setLocStr("Demo Corp HQ");
        info.setUserName("zhangsan");

        // The bitmap is read from the same path it is written back to, so the reread below shows
        // only what drawLocBitmap saved.
        WaterMask.drawLocBitmap(null, ImageWaterMarkUtil.getBitmap(file.getAbsolutePath()), info, file.getAbsolutePath());

        Bitmap reread = ImageWaterMarkUtil.getBitmap(file.getAbsolutePath());
        // Marks are expected in the lower-left 200x150 block and none in the top-right 150x100
        // block.
        assertTrue(brightPixels(reread, 0, 150, 200, 300) > 50);
        assertEquals(0, brightPixels(reread, 250, 0, 400, 100));
    }

    // A web app asks for an attendance photo (chooseImage from the camera with a location
    // watermark): the recorder opens with the time, date, place and person over the preview and
    // its button where a finger finds it; the photo it hands back reaches the page.
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    // Drawn as the other tests, whose stand-in server (on fixed ports) it shares.
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void attendancePhotoForTheWebApp() throws Exception {
        // reset clears server state left by earlier tests before this user logs in.
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        ChatVideoJobsTest.phoneCamera();
        ChatFlow.loginToHome("zhangsan", "123456");
        Intent page = new Intent(StartFlow.app(), WebViewJSActivity.class);
        page.putExtra(WebViewBaseFragment.WEB_LOAD_URL, WatermarkJobsTest.class.getResource("/web/h5-demo.html").toString());
        WebViewJSActivity web = StartFlow.open(page);
        WebView webView = web.findViewById(R.id.mWebv);
        // The JavaScript bridge object is fetched by its registered name and called by reflection,
        // as the page would call it.
        Object device = shadowOf(webView).getJavascriptInterface("_androidDeviceUtils");
        // Clearing earlier starts makes awaitStarted return the recorder intent triggered by
        // chooseImage.
        StartFlow.clearStarted();
        // Asks for one camera image with a waterMark whose addition text becomes the place label
        // checked below.
        device.getClass().getMethod("chooseImage", String.class, String.class).invoke(device, "cb_photo",
                "{\"data\":{\"count\":1,\"sourceType\":[\"camera\"],"
                        + "\"waterMark\":{\"action\":\"attendanceRecord\",\"addition\":\"Demo Corp HQ\"}}}");

        Intent start = StartFlow.awaitStarted(VideoRecordActivity.class);
        VideoRecordActivity recorder = StartFlow.open(start);
        // The camera must be ready before the labels are read.
        ChatVideoJobsTest.cameraReady(recorder);
        TextView place = recorder.findViewById(R.id.mTvLoc);
        assertEquals("Demo Corp HQ", place.getText().toString());
        StartFlow.onScreen(place);
        // The time label must look like "09:30": two digits, a colon, two digits.
        assertTrue(((TextView) recorder.findViewById(R.id.mTvTime)).getText().toString().matches("\\d\\d:\\d\\d"));
        // The record button must lie within the 360x720dp screen set by the qualifiers.
        StartFlow.onScreen(recorder.findViewById(R.id.vrb_record));

        // The camera's photo, as the recorder hands it back.
        File photo = ChatImageJobsTest.picture(new File(start.getStringExtra(VideoRecordActivity.IMAGE_SAVE_DIR_PATH),
                "attendance-104.jpg"), 40, 30, 0x5a5a5a);
        // Delivers RESULT_IMAGE with the saved path to the web activity for the recorder intent,
        // as the recorder does on finishing.
        shadowOf(web).receiveResult(start, VideoRecordActivity.RESULT_IMAGE,
                new Intent().putExtra(VideoRecordActivity.RESULT_SAVE_PATH, photo.getAbsolutePath()));
        // Waits until the evaluated script names cb_photo, the callback passed to chooseImage.
        StartFlow.idleUntil(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("cb_photo"),
                StartFlow.WAIT);
        // The script itself is the failure message, so a missing localId shows what the page
        // actually received.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript(), shadowOf(webView).getLastEvaluatedJavascript().contains("localId"));
    }

    @Test
    public void screenWatermarkTilesTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is measured and laid out at exactly 360x640 so that draw has a size to tile
        // over.
        WatermarkView view = new WatermarkView(activity);
        view.setWatermark("zhangsan 0001");
        // Red text has red channel 255, which brightPixels counts; the transparent background
        // counts 0.
        view.setTextColor(Color.RED);
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 360, 640);
        Bitmap screen = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        // Drawn into an off-screen bitmap, so the pixels can be counted without a window.
        view.draw(new Canvas(screen));
        // text appears in both halves of the screen
        assertTrue(brightPixels(screen, 0, 0, 360, 320) > 20);
        assertTrue(brightPixels(screen, 0, 320, 360, 640) > 20);
    }
}
