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

import com.ixlaren.memobile.view.watermarkView.WatermarkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 104, the security watermark: the text watermark drawn into a photo taken through the
 * camera, the location watermark, and the tiled watermark laid over screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkJobsTest {

    private static File grayPhoto(File file) throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(90, 90, 90));
        assertTrue(ImageWaterMarkUtil.saveBitmap(photo, file.getAbsolutePath()));
        return file;
    }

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
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageWaterMarkCameraManager manager = ImageWaterMarkCameraManager.get().init(activity)
                .setWaterMarkTips("CONFIDENTIAL zhangsan")
                .setWaterMarkLocation(ImageWaterMarkCameraManager.Location.right_bottom);
        manager.takePhoto();

        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = manager.getResultWaterMarkFile();
        assertNotNull(photo);
        grayPhoto(photo); // what the camera writes

        Bitmap marked = manager.getResultWaterMarkBitmap();
        assertEquals(400, marked.getWidth());
        // white text in the lower right, the upper left untouched
        assertTrue(brightPixels(marked, 200, 200, 400, 300) > 50);
        assertEquals(0, brightPixels(marked, 0, 0, 150, 100));
    }

    @Test
    public void locationWatermarkWritesTimePlaceAndPersonBackToTheFile() throws Exception {
        File file = grayPhoto(File.createTempFile("loc", ".jpg"));
        LocInfo info = new LocInfo();
        info.setTime("09:30");
        info.setDate("2026.12.16");
        info.setLocStr("Demo Corp HQ");
        info.setUserName("zhangsan");

        WaterMask.drawLocBitmap(null, ImageWaterMarkUtil.getBitmap(file.getAbsolutePath()), info, file.getAbsolutePath());

        Bitmap reread = ImageWaterMarkUtil.getBitmap(file.getAbsolutePath());
        assertTrue(brightPixels(reread, 0, 150, 200, 300) > 50);
        assertEquals(0, brightPixels(reread, 250, 0, 400, 100));
    }

    @Test
    public void screenWatermarkTilesTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WatermarkView view = new WatermarkView(activity);
        view.setWatermark("zhangsan 0001");
        view.setTextColor(Color.RED);
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 360, 640);
        Bitmap screen = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // text appears in both halves of the screen
        assertTrue(brightPixels(screen, 0, 0, 360, 320) > 20);
        assertTrue(brightPixels(screen, 0, 320, 360, 640) > 20);
    }
}
