/*
 * Launches the system camera to save a photo into a timestamped JPEG under the public Pictures
 * directory, then stamps either a text watermark or a location watermark onto that same file. A
 * single shared instance carries the state between calls. init must supply the Activity first.
 * takePhoto or takePhotoWithLocation records the target file in imgUri. Once the camera returns,
 * getResultWaterMarkBitmap reads, draws onto and rescans that file. The setters return this so
 * they can be chained, and the tip text and position stay on the shared instance from one photo to
 * the next.
 */
package com.ixlaren.memobile.watermark;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageWaterMarkCameraManager {

    /**
     * Request code passed to startActivityForResult, so the camera's result can be told apart from
     * the Activity's other requests.
     */
    public static final int WATER_MARK_REQUEST_CODE = 0;


    /**
     * Created eagerly and returned by get(), so every caller shares these fields; a second
     * takePhoto before the first result is handled replaces imgUri.
     */
    private static ImageWaterMarkCameraManager INSTANCE = new ImageWaterMarkCameraManager();

    /**
     * The File the camera is asked to write to, set by each takePhoto call; null before the first
     * call or when the directory could not be created.
     */
    private File imgUri;
    private Activity mAct;
    /**
     * Used both as the subfolder under Pictures and as the image name prefix, giving paths of the
     * form Pictures/miracle/miracle<yyyyMMdd_HHmmss>.jpg.
     */
    private String fileName = "miracle";
    /**
     * Never null, because setWaterMarkTips ignores null, so the length() call in
     * getResultWaterMarkBitmap cannot throw.
     */
    private String mWaterMarkTips = "";
    /**
     * One of the Location codes, handed to WaterMask as the text position; defaults to bottom
     * right.
     */
    private int mLoc = Location.right_bottom;
    private LocInfo mLocInfo;
    /**
     * Set by takePhotoWithLocation and cleared by getResultWaterMarkBitmap, so the location
     * watermark applies to one photo at a time.
     */
    private boolean mEnableLoc;

    public static ImageWaterMarkCameraManager get() {
        return INSTANCE;
    }

    /**
     * Must run before takePhoto or getResultWaterMarkBitmap, which both use mAct; the Activity
     * reference stays on the shared instance.
     */
    public ImageWaterMarkCameraManager init(Activity activity) {
        mAct = activity;
        return this;
    }


    /**
     * A null argument leaves the previous tip text in place.
     */
    public ImageWaterMarkCameraManager setWaterMarkTips(String txt) {
        if (txt != null) {
            mWaterMarkTips = txt;
        }
        return this;
    }

    /**
     * Stored without a range check and passed on as the watermark param's location.
     */
    public ImageWaterMarkCameraManager setWaterMarkLocation(int loc) {
        mLoc = loc;

        return this;
    }

    public void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Only a path at this point: createImageFile makes the directory, and the camera app
        // writes the file itself.
        imgUri = createImageFile();
        // Directory creation failed, so no camera is launched and imgUri stays null.
        if (imgUri == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgUri));
        } else {
            // From Android N on, the camera gets a content URI from the media store instead of a file URI
            ContentValues contentValues = new ContentValues(1);
            // Setting DATA to the planned path makes the media store entry point at the same file
            // that getResultWaterMarkBitmap later reads through imgUri.
            contentValues.put(MediaStore.Images.Media.DATA, imgUri.getAbsolutePath());

            Uri uri = mAct.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);


        }
        // The result arrives later in the Activity, tagged with WATER_MARK_REQUEST_CODE.
        mAct.startActivityForResult(takePictureIntent, WATER_MARK_REQUEST_CODE);

    }

    /**
     * Fills in the date and time only when the caller left them blank, then takes the photo. Note
     * that "hh:mm" is a 12-hour clock with no AM/PM marker, so 15:05 becomes 03:05, and
     * "yyyy.MM.dd  E" appends the short weekday name. A null locInfo skips both fills and is
     * stored as null while the location flag is still set.
     */
    public void takePhotoWithLocation(LocInfo locInfo) {
        // Set before takePhoto runs, and cleared only by getResultWaterMarkBitmap.
        mEnableLoc = true;
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("hh:mm");
        SimpleDateFormat dateF = new SimpleDateFormat("yyyy.MM.dd  E");

        if (locInfo != null) {
            if (TextUtils.isEmpty(locInfo.getDate())) {
                locInfo.setDate(dateF.format(date));
            }
        }
        if (locInfo != null) {

            if (TextUtils.isEmpty(locInfo.getTime())) {
                locInfo.setTime(format.format(date));
            }
        }


        mLocInfo = locInfo;
        takePhoto();
    }


    /**
     * Decodes the captured file and draws onto it, using the location watermark if the flag is set
     * and the text watermark otherwise. It then asks the media scanner to index the file and
     * decodes the file again, so the returned bitmap is whatever is on disk after drawing.
     */
    public Bitmap getResultWaterMarkBitmap() {
        Bitmap bitmap = ImageWaterMarkUtil.getBitmap(String.valueOf(imgUri));
        WaterMask.WaterMaskParam param = new WaterMask.WaterMaskParam();
        param.txt.add(mWaterMarkTips);
        param.location = mLoc;
        // Tips longer than 15 characters get 25, others 15: a 20-character tip gives 25, while a
        // tip of exactly 15 gives 15.
        param.itemCount = mWaterMarkTips.length() > 15 ? 25 : 15;

        // The location branch does not use param, so the tip text and position set earlier have no
        // effect on it.
        if (mEnableLoc) {
            // Cleared before drawing so that a later plain takePhoto falls back to the text
            // watermark.
            mEnableLoc = false;
            WaterMask.drawLocBitmap(mAct, bitmap, mLocInfo, String.valueOf(imgUri));
        } else {
            WaterMask.draw(mAct, bitmap, String.valueOf(imgUri), param);

        }

        // The media scanner broadcast makes the gallery pick up the file at this path.
        mAct.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgUri)));

        return ImageWaterMarkUtil.getBitmap(String.valueOf(imgUri));
    }


    /**
     * The same file that getResultWaterMarkBitmap draws onto; null if no photo was started or the
     * directory could not be made.
     */
    public File getResultWaterMarkFile() {

        return imgUri;
    }


    /**
     * Creates the Pictures subfolder if it is missing and returns null if mkdirs fails. Names are
     * only unique to the second, so two calls within the same second yield the same path.
     */
    private File createImageFile( ) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), fileName);

        File mediaFile = null;
        // HH gives a 24-hour clock here, unlike the hh used in takePhotoWithLocation.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String mImageName = fileName + timeStamp;
        String mSuffix = ".jpg";

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("----", "failed to create directory");
                return mediaFile;
            }
        }

        mediaFile = new File(mediaStorageDir + File.separator + mImageName + mSuffix);


        return mediaFile;
    }


    /**
     * Position codes stored in mLoc through setWaterMarkLocation and handed to WaterMask as
     * param.location.
     */
    public static final class Location {
        public static int left_top = 0;
        public static int right_top = 1;
        public static int center = 2;
        public static int left_bottom = 3;
        public static int right_bottom = 4;
    }
}
