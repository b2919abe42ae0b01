/*
 * Queries the MediaStore for videos on external storage and feeds them to a media adapter and a
 * folder adapter, along the same path as the image loader. onCreateLoader picks, by id, either
 * every video with a size above 0 of any MIME type, or only those whose path contains a given
 * folder path, both newest first. processCursor turns rows whose file exists into VideoItems that
 * carry the duration. Until folderGened is set, it groups them by parent directory into
 * VideoFolders. It then hands the items, the earlier selection and, once, the folders to the
 * adapters.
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
import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.bean.VideoFolder;
import me.nereo.multi_image_selector.bean.VideoItem;

public class VideoListLoader implements LoaderManager.LoaderCallbacks {

    /**
     * Identifier for the loader
     */
    private static final int VIDEO_LOADER_ID = 2000;
    /**
     * 2000 loads all videos; 2001 loads only videos under the path in the Bundle.
     */
    private static final int IMAGE_LOADER_ID = 2001;

    /**
     * 视频扫描封装
     */
    private final String[] PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DURATION
    };

    /**
     * Built up only while folderGened is false and handed to the folder adapter once.
     */
    private ArrayList<VideoFolder> videoFolders = new ArrayList<>();

    private AbstractMediaAdapter videoAdapter;
    private ArrayList<MediaBean> resultList;
    private Context context;

    private AbstractFolderAdapter folderAdapter;
    /**
     * The initial false is replaced by the constructor's value; passing true skips folder building
     * entirely.
     */
    private boolean folderGened = false;

    public VideoListLoader(Context context, ArrayList<MediaBean> resultList
            , AbstractMediaAdapter videoAdapter, AbstractFolderAdapter folderAdapter, boolean folderGened) {
        this.context = context;
        this.resultList = resultList;
        this.videoAdapter = videoAdapter;
        this.folderAdapter = folderAdapter;
        this.folderGened = folderGened;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        if (id == VIDEO_LOADER_ID) {
            // PROJECTION is read by position, with index 6 being the duration; unlike the image
            // query there is no MIME filter, only a size above 0.
            cursorLoader = new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, PROJECTION[4] + ">0", null, PROJECTION[2] + " DESC");

        } else if (id == IMAGE_LOADER_ID) {
            // args must carry a path key; %value% matches it anywhere in the file path, subfolders
            // included.
            cursorLoader = new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, PROJECTION[4] + ">0"
                            + " AND " + PROJECTION[0] + " like ?",
                    new String[]{"%" + args.getString("path") + "%"}, PROJECTION[2] + " DESC");
        }
        // Any other id yields null.
        return cursorLoader;
    }

    private boolean isExistingFile(String path) {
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
        // A null or empty cursor passes null to the adapter instead of an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            List<VideoItem> result = new ArrayList<>();
            cursor.moveToFirst();
            do{
                String path = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[0]));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[1]));
                // DATE_ADDED is in seconds and is scaled to milliseconds, e.g. 1500 becomes
                // 1500000.
                long dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[2])) * 1000L;
                String type = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[3]));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[4]));
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[6]));

                // Rows with a missing file are dropped, and rows without a display name are left
                // out of both the list and the folders.
                if (isExistingFile(path)) {
                    VideoItem video = null;
                    if (!TextUtils.isEmpty(name)) {
                        video = new VideoItem(path, name, dateTime, size, type, duration);
                        result.add(video);
                    }
                    if (video != null && !folderGened) {
                        // 获取文件夹名称
                        File videoFile = new File(path);
                        File folderFile = videoFile.getParentFile();
                        // When the parent directory is missing, the video stays in result but
                        // joins no folder.
                        if (folderFile != null && folderFile.exists()) {
                            String fp = folderFile.getAbsolutePath();
                            VideoFolder videoFolder = findFolder(fp);
                            if (videoFolder == null) {
                                videoFolder = new VideoFolder();
                                videoFolder.title = folderFile.getName();
                                videoFolder.key = fp;
                                // Rows arrive newest first, so the first video found for each
                                // folder, used as its cover, is its newest.
                                videoFolder.cover = video;
                                List<VideoItem> imageList = new ArrayList<>();
                                imageList.add(video);
                                videoFolder.videos = imageList;
                                videoFolders.add(videoFolder);
                            } else {
                                videoFolder.videos.add(video);
                            }


                        }
                    }
                }
            }while (cursor.moveToNext());

            videoAdapter.addItems(result);

            // Items are given to the adapter first, then the earlier selection when it is
            // non-empty.
            if (resultList != null && resultList.size() > 0) {
                videoAdapter.setItems(resultList);
            }

            // 文件夹只需要loader一次
            if (!folderGened) {
                // Folders go to the adapter only on the first non-empty load; the flag then stops
                // any further grouping.
                folderAdapter.addFolders(videoFolders);
                folderGened = true;
            }

        } else {
            // If empty list of images
            videoAdapter.addItems(null);
        }
    }

    /**
     * Linear search by absolute directory path; returns null when the folder is new.
     */
    private VideoFolder findFolder(String path) {

        if (videoFolders != null) {
            for (VideoFolder imageFolder : videoFolders) {
                if (TextUtils.equals(imageFolder.key, path)) {
                    return imageFolder;
                }
            }
        }
        return null;
    }
}
