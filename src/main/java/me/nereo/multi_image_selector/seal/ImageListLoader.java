/*
 * Queries the MediaStore for images on external storage and feeds the results to a media adapter
 * and a folder adapter. The LoaderManager calls onCreateLoader with an id that picks either all
 * JPEG, PNG and GIF images or only the images whose path contains a given folder path, both newest
 * first. The finished cursor goes through processCursor, which keeps rows whose file exists and
 * builds ImageItems. Until folderGened is set, it also groups them into ImageFolders by parent
 * directory. The items go to the media adapter, followed by the earlier selection, and the folders
 * go to the folder adapter only once.
 */
package me.nereo.multi_image_selector.seal;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.adapter.AbstractFolderAdapter;
import me.nereo.multi_image_selector.adapter.AbstractMediaAdapter;
import me.nereo.multi_image_selector.bean.ImageFolder;
import me.nereo.multi_image_selector.bean.ImageItem;
import me.nereo.multi_image_selector.bean.MediaBean;

public class ImageListLoader implements LoaderManager.LoaderCallbacks {

    /**
     * Identifier for the loader
     */
    private static final int IMAGE_FOLDER_LOADER_ID = 1001;
    /**
     * 1000 loads every matching image; 1001 loads only those under the path passed in the Bundle.
     */
    private static final int IMAGE_LOADER_ID = 1000;

    /**
     * 图片扫描封装
     */
    private final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.Media._ID};

    private Context context;

    private AbstractMediaAdapter imageAdapter;
    private AbstractFolderAdapter folderAdapter;

    /**
     * 文件夹分类
     */
    private ArrayList<ImageFolder> imageFolders = new ArrayList<>();

    /**
     * When true, folders are neither built nor handed over; it is set after the first non-empty
     * load, so later loads such as a folder query leave the folder list alone.
     */
    private boolean folderGened;

    /**
     * 保存之前选中的图片
     */
    private ArrayList<MediaBean> resultList;

    public ImageListLoader(Context context, ArrayList<MediaBean> resultList,
                           AbstractMediaAdapter imageAdapter, AbstractFolderAdapter folderAdapter, boolean folderGened) {
        this.context = context;
        // resultList holds the earlier selection, applied again after every non-empty load; null
        // or empty skips that step.
        this.resultList = resultList;
        this.imageAdapter = imageAdapter;
        this.folderAdapter = folderAdapter;
        this.folderGened = folderGened;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> cursorLoader = null;
        if (id == IMAGE_LOADER_ID) {
            // PROJECTION is read by position: 0 path, 1 name, 2 date added, 3 MIME type, 4 size.
            // The selection keeps rows with a size above 0 whose MIME type is one of the three
            // bound values, newest first by date added.
            cursorLoader = new CursorLoader(context,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION,
                    PROJECTION[4] + ">0"
                            + " AND (" + PROJECTION[3] + "=? OR " + PROJECTION[3] + "=? OR " + PROJECTION[3] + "=?) ",
                    new String[]{"image/jpeg", "image/png", "image/gif"}, PROJECTION[2] + " DESC");

        } else if (id == IMAGE_FOLDER_LOADER_ID) {
            // args must carry a path key; LIKE with % on both sides matches the value anywhere in
            // the file path, so /sdcard/DCIM also matches /sdcard/DCIM/Camera/a.jpg.
            cursorLoader = new CursorLoader(context,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION,
                    PROJECTION[4] + ">0"
                            + " AND " + PROJECTION[0] + " like ?",
                    new String[]{"%" + args.getString("path") + "%"},
                    PROJECTION[2] + " DESC");
        }
        // Any other id yields null.
        return cursorLoader;
    }

    private boolean isExistingFile(String path) {
        // Filters out null or empty paths and rows whose file no longer exists on disk.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        processCursor(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    public void processCursor(Loader<Cursor> loader, Cursor cursor) {
        // A null or empty cursor gives the adapter null rather than an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            List<ImageItem> result = new ArrayList<ImageItem>();
            cursor.moveToFirst();
            do{
                String path = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[0]));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[1]));
                // DATE_ADDED holds seconds; multiplying gives milliseconds, e.g. 1500 becomes
                // 1500000.
                long dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[2])) * 1000L;
                String type = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[3]));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[4]));

                if (isExistingFile(path)) {
                    ImageItem image = null;
                    // A row without a display name is left out of both the list and the folders.
                    if (!TextUtils.isEmpty(name)) {
                        image = new ImageItem(path, name, dateTime, size, type);
                        result.add(image);
                    }
                    if (!folderGened && image != null) {
                        // 获取文件夹名称
                        File imageFile = new File(path);
                        File folderFile = imageFile.getParentFile();
                        if(folderFile == null || !folderFile.exists()) { //文件夹不存在时跳过
                            // continue in a do-while jumps to the loop condition, so the cursor
                            // still advances; the image stays in result but joins no folder.
                            continue;
                        }
                        String fp = folderFile.getAbsolutePath();
                        ImageFolder imageFolder = findFolder(fp);
                        if (imageFolder == null) {
                            imageFolder = new ImageFolder();
                            imageFolder.title = folderFile.getName();
                            imageFolder.key = fp;
                            // Rows come newest first, so each folder's cover is its newest image.
                            imageFolder.cover = image;
                            List<ImageItem> imageList = new ArrayList<ImageItem>();
                            imageList.add(image);
                            imageFolder.images = imageList;
                            imageFolders.add(imageFolder);
                        } else {
                            imageFolder.images.add(image);
                        }

                    }
                }
            }while (!cursor.isClosed() && cursor.moveToNext());

            // Items go to the adapter first, then the earlier selection when it is non-empty.
            imageAdapter.addItems(result);

            if (resultList != null && resultList.size() > 0) {
                imageAdapter.setItems(resultList);
            }

            // 文件夹只需要loader一次
            if (!folderGened) {
                folderAdapter.addFolders(imageFolders);
                folderGened = true;
            }
        } else {
            // If empty list of images
            imageAdapter.addItems(null);
        }
    }

    /**
     * Linear search by absolute directory path; returns null for a folder not seen yet.
     */
    private ImageFolder findFolder(String path) {

        if (imageFolders != null) {
            for (ImageFolder imageFolder : imageFolders) {
                if (TextUtils.equals(imageFolder.key, path)) {
                    return imageFolder;
                }
            }
        }
        return null;
    }
}
