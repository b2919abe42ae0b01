/*
 * Builds lists of FileInfo entries for the file picker from three sources: MediaStore tables for
 * audio, video, images and documents, and the package manager for installed apps. A single shared
 * instance is created by getInstance, which also stores the application context in a static field,
 * and each query here goes through that field, so getInstance must run before any other call.
 * Images are loaded on an AsyncTask and delivered to a listener, while the other lists are
 * returned directly to the caller. Document rows are queried once, cached in mAllFiles, and then
 * filtered by type on each call.
 */
package com.ixlaren.memobile.filepicker;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.ixlaren.memobile.filepicker.activity.FilePickerActivity;
import com.ixlaren.memobile.filepicker.entity.FileInfo;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件管理器，根据内容提供者的uri, 来获取不同的数据
 */
public class FileManager {

    /**
     * Cache of every document row, filled by the first getAllDocuments call whose query returns a
     * cursor; nothing here clears it, so later calls reuse it and files added after that first
     * scan do not appear.
     */
    private List<FileInfo> mAllFiles;
    /**
     * Holds the application context rather than the caller's context, so keeping it in a static
     * field does not hold on to an Activity; it is assigned only when the instance is first
     * created.
     */
    public static Context mContext;
    public static FileManager mInstance;

    /**
     * On later calls the instance already exists, so the context passed in is ignored and the
     * first caller's application context stays in use.
     */
    public static FileManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FileManager();
            mContext = context.getApplicationContext();
        }
        return mInstance;
    }

    /**
     * Reads every external audio row sorted by DISPLAY_NAME, copying the name, file path and byte
     * size into a FileInfo; the query runs on the calling thread.
     */
    public List<FileInfo> getAudios() {
        List<FileInfo> audioslist = new ArrayList<FileInfo>();
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.SIZE};
        String order = MediaStore.Audio.Media.DISPLAY_NAME;
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentProviderCursor(uri, projection, order);

        while (cursor.moveToNext()) {
            FileInfo info = new FileInfo();
            // 描述名字
            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
            // An empty display name is replaced by a fixed placeholder label, so no entry is shown
            // without a name.
            if (StringUtils.isEmpty(name)) {
                name = "未知名音频";
            }
            info.setName(name);
            // 地址
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            info.setPath(path);
            // 大小
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
            info.setSize(size);
            audioslist.add(info);
        }
        // The cursor is closed only after every row has been copied, and the returned list keeps
        // no reference to it.
        cursor.close();

        return audioslist;
    }

    /**
     * Uses the same mapping as getAudios but reads video rows and has its own placeholder for
     * empty names.
     */
    public List<FileInfo> getVideos() {
        final List<FileInfo> Videoslist = new ArrayList<FileInfo>();

        // The query runs on the calling thread and fills the list before it is returned below.
        new Thread() {
            @Override
            public void run() {
                String[] projection = new String[]{
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.SIZE};
                String order = MediaStore.Video.Media.DISPLAY_NAME;
                Uri uri = MediaStore. Video.Media.EXTERNAL_CONTENT_URI;
                Cursor cursor = getContentProviderCursor(uri, projection, order);

                while (cursor.moveToNext()) {
                    FileInfo info = new FileInfo();
                    // 描述名字
                    String name = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    if (StringUtils.isEmpty(name)) {
                        name = "未知名视频";
                    }
                    info.setName(name);
                    // 地址
                    String path = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    info.setPath(path);
                    // 大小
                    long size = cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

                    info.setSize(size);
                    Videoslist.add(info);
                }
                cursor.close();
            }
        }.run();

        return Videoslist;
    }

    /**
     * 查询所有的图片路径，异步方式
     *
     * @param listener 图片查询监听事件
     */
    public void getAllImages(final OnSearchImageResultListener listener) {
        // Returns at once without a result; the image list reaches the listener later, through
        // SearchImagesTask.onPostExecute.
        SearchImagesTask task = new SearchImagesTask(listener);
        task.execute();

    }

    /**
     * apk获取方法.
     *
     * @return apklist
     */
    public List<FileInfo> getAllApks() {
        // Each FileInfo gets the manifest label as its name, publicSourceDir as its path, and the
        // app icon.
        List<FileInfo> apklist = new ArrayList<FileInfo>();
        PackageManager pManager = mContext.getPackageManager();
        // 获取手机内所有应用
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);

        // The flags field is a bit mask: masking with FLAG_SYSTEM gives 0 for an app without that
        // bit and the bit's positive value otherwise, so the <= 0 test keeps only non-system apps.
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = paklist.get(i);
            // 判断是否为非系统预装的应用程序
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                // customs applications
                FileInfo fileInfo = new FileInfo();
                // 获取应用程序的名称，不是包名，而是清单文件中的labelname
                String str_name = pManager.getApplicationLabel(
                        pak.applicationInfo).toString();
                // 获取应用程序的资源路径
                String str_path = pak.applicationInfo.publicSourceDir;
                //获得应用图标
                Drawable str_item_icon = pak.applicationInfo.loadIcon(pManager);

                fileInfo.setName(str_name);
                fileInfo.setPath(str_path);
                fileInfo.setIcon(str_item_icon);

                // 获得apk
                File apkFile = new File(fileInfo.getPath());
                // The size comes from the APK file's length on disk and is set only when that file
                // exists.
                if (apkFile.exists()) {
                    // 获得apk所占内存大小
                    long longSize = apkFile.length();
                    fileInfo.setSize(longSize);
                }
                apklist.add(fileInfo);
            }

        }
        return apklist;
    }

    /**
     * 文档获取方法.
     *
     * @param fileType 文件类型
     * @return List<FileInfo> 属于文件类型的列表
     */
    public synchronized List<FileInfo> getAllDocuments(FileType fileType) {
        // This is a fresh list on every call; it receives only the cached entries whose type
        // matches fileType.
        List<FileInfo> files = new ArrayList<FileInfo>();
        // The method is synchronized on the instance, so two threads cannot both run the query and
        // both assign mAllFiles.
        if (null == mAllFiles) {
            List<FileInfo> documentlist = new ArrayList<FileInfo>();
            String[] columns = new String[]{
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.DATA};

            // 以下是使用的过滤条件
            String selection = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.doc' or "
                    + MediaStore.Files.FileColumns.DATA + " LIKE '%.docx' or "
                    + MediaStore.Files.FileColumns.DATA + " LIKE '%.xls' or "
                    + MediaStore.Files.FileColumns.DATA + " LIKE '%.xlsx' or "
                    + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppt' or "
                    + MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf' or "
                    + MediaStore.Files.FileColumns.DATA + " LIKE '%.txt' or "
                    + MediaStore.Files.FileColumns.DATA + " LIKE '%.zip'"
                    + ")";
            // The selection keeps only paths that end in one of eight extensions. No sort order is
            // passed, so rows come back in the provider's order.
            ContentResolver contentResolver = mContext.getContentResolver();
            Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"),
                    columns, selection, null, null);
            // When the provider returns no cursor, mAllFiles stays null, this call returns an
            // empty list, and the next call runs the query again.
            if (cursor != null) {
                // The column indexes do not change between rows, so they are looked up once before
                // the loop.
                final int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                final int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
                while (cursor.moveToNext()) {
                    FileType doc_type = null;
                    // 路径
                    String path = cursor.getString(pathIndex);
                    // 后缀名
                    int position_do = path.lastIndexOf(".");
                    // A path with no dot has no extension and is skipped entirely.
                    if (position_do != -1) {
                        // The extension is the text after the last dot, lowercased; for example
                        // "/sdcard/Report.DOCX" gives "docx".
                        String type = path.substring(position_do + 1, path.length()).toLowerCase();
                        // The tests use contains and run in order, so "docx" matches "doc" and
                        // becomes DOC, and "xlsx" matches "xls" and becomes EXCEL. Only "txt" uses
                        // exact equality, and an extension that matches none of the tests leaves
                        // doc_type null.
                        if (type.contains("doc") || type.contains(".docx")) {
                            doc_type = FileType.DOC;
                        } else if (type.contains("xls") || type.contains("xlsx")) {
                            doc_type = FileType.EXCEL;
                        } else if (type.contains("ppt")) {
                            doc_type = FileType.PPT;
                        } else if (type.contains("pdf")) {
                            doc_type = FileType.PDF;
                        } else if (type.contains("zip")) {
                            doc_type = FileType.ZIP;
                        } else if (type.equals("txt")) {
                            doc_type = FileType.TXT;
                        }
                        // 获取名称
                        int position_x = path.lastIndexOf(File.separator);
                        // The name is the text after the last separator, so "/sdcard/Report.docx"
                        // gives "Report.docx"; a path with no separator is not added.
                        if (position_x != -1) {
                            // 获取名称
                            String displayName = path.substring(position_x + 1,
                                    path.length());
                            // 大小
                            long size = cursor.getLong(sizeIndex);
                            // 将文件信息添加到列表中
                            FileInfo info = new FileInfo();
                            info.setPath(path);
                            info.setName(displayName);
                            info.setSize(size);
                            info.setType(doc_type);
                            documentlist.add(info);
                        }
                    }
                }
                // The cache is assigned only after the whole scan finishes, so other callers never
                // see a partly filled list.
                mAllFiles = documentlist;
                cursor.close();
            }
        }

        if (mAllFiles == null) {
            return files;
        }
        // Documents carry only DOC, EXCEL, PPT, PDF, ZIP, TXT or null as their type, so passing
        // DOCS or AUDIOVIDEO matches nothing. The cached objects themselves are returned, and
        // resetting selected here clears any selection made on them in earlier calls.
        for (FileInfo info : mAllFiles) {
            FileType doc_type = info.getType();
            if (doc_type.equals(fileType)) {
                info.setSelected(false);

                info.setPath(info.getPath());
                info.setName(info.getName());
                info.setSize(info.getSize());
                files.add(info);
            }
        }
        return files;
    }

    /**
     * Runs an unfiltered query with the given projection and sort column through the static
     * context; each caller closes the cursor it gets back.
     */
    private static Cursor getContentProviderCursor(Uri uri, String[] projection, String orderBy) {
        List<FileInfo> list = new ArrayList<FileInfo>();
        Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, orderBy);
        return cursor;
    }

    /**
     * Returns true, after showing a toast, when adding one more file would go past
     * FilePickerActivity's limit. For example, with a limit of 9 and 9 files already selected, 9 +
     * 1 > 9 gives true; with 8 selected, it gives false.
     */
    public static boolean JudgeSelectedCount() {
        boolean flag = false;
        if (FilePickerActivity.mSelectFilePaths.size() + 1 > FilePickerActivity.mMaxSeletedFileNum) {
            ToastUtils.showShort("选择发送文件最大不能超过"
                    + FilePickerActivity.mMaxSeletedFileNum + "个");
            flag = true;
        }
        return flag;
    }

    /**
     * 搜索所有的图片的监听
     */
    public interface OnSearchImageResultListener {
        void onSearchImageResult(List<FileInfo> infoList);
    }

    /**
     * The class is static, so it holds no reference to a FileManager instance; it reaches the
     * content resolver through the static mContext.
     */
    static class SearchImagesTask extends AsyncTask<Void, Integer, List<FileInfo>> {

        OnSearchImageResultListener listener;

        public SearchImagesTask(OnSearchImageResultListener listener) {
            this.listener = listener;
        }

        @Override
        protected List<FileInfo> doInBackground(Void... params) {
            ArrayList<FileInfo> ImageList = new ArrayList<FileInfo>();
            String[] projection = new String[]{
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.SIZE};
            String order = MediaStore.Images.ImageColumns.DISPLAY_NAME;
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = getContentProviderCursor(uri, projection, order);

            while (cursor.moveToNext()) {
                FileInfo info = new FileInfo();
                // 描述名字
                String name = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                if (StringUtils.isEmpty(name)) {
                    name = "";
                }
                info.setName(name);
                // 地址
                String path = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                info.setPath(path);
                // 大小
                long size = cursor.getLong(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));

                info.setSize(size);
                ImageList.add(info);
            }
            cursor.close();

            return ImageList;
        }

        @Override
        protected void onPostExecute(List<FileInfo> infoList) {
            // onPostExecute runs on the main thread, so the listener receives the finished list
            // there, in the form doInBackground returned it.
            listener.onSearchImageResult(infoList);
        }


    }
}
