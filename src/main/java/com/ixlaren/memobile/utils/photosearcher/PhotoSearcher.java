/*
 * Reads recent images from the external MediaStore, newest first, keeping only rows with a
 * positive size and a JPEG, PNG or GIF MIME type, and turns them into ImageInfoBaseBean lists.
 * queryRecentImages does this synchronously on the caller's thread. initRecentImagesLoader instead
 * registers a loader on a FragmentActivity and delivers the list to an ImageListCallback when
 * loading finishes. Both paths share the static projection and cursorImageList, which stops once
 * queryCount beans are collected.
 */
package com.ixlaren.memobile.utils.photosearcher;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.ixlaren.memobile.utils.log.VLogger;
import com.valdatro.mmutilitylayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近图片的搜索器，会提供一些回调和辅助功能，唯一缺点就是api版本问题
 *
 * 在api 16之下，无法获取到当前图片的宽高信息
 */
public class PhotoSearcher implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * SQL 查询
     */
    private static final String[] IMAGE_PROJECTION = new String[8];

    /**
     * Set only when the context is a FragmentActivity; read later by onCreateLoader and
     * onLoadFinished.
     */
    private Context mContext;
    private ImageListCallback mCallback;
    private int mQueryCount;

    static {
        IMAGE_PROJECTION[0] = MediaStore.Images.Media._ID;
        IMAGE_PROJECTION[1] = MediaStore.Images.Media.DATA;
        IMAGE_PROJECTION[2] = MediaStore.Images.Media.DISPLAY_NAME;
        IMAGE_PROJECTION[3] = MediaStore.Images.Media.SIZE;
        IMAGE_PROJECTION[4] = MediaStore.Images.Media.MIME_TYPE;
        IMAGE_PROJECTION[5] = MediaStore.Images.Media.DATE_MODIFIED;
        // The width and height columns are requested only above API 15 (ICE_CREAM_SANDWICH_MR1).
        // On older devices slots 6 and 7 are left unset, and cursorImageList never reads them.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            IMAGE_PROJECTION[6] = MediaStore.Images.Media.WIDTH;
            IMAGE_PROJECTION[7] = MediaStore.Images.Media.HEIGHT;
        }
    }


    public interface ImageListCallback {
        void onCallback(List<ImageInfoBaseBean> imageList);
    }

    /**
     * 初始化自动查询图片的接口，查询到了会再回调回来
     *
     * @param context 上下文，必须是一个FragmentActivity的子类
     * @param callback 回调
     */
    public static void initRecentImagesLoader(Context context,
                                              ImageListCallback callback, int queryCount) {
        // The instance is not stored here; once initLoader runs, the support LoaderManager holds
        // it as the callbacks object.
        new PhotoSearcher(context, callback, queryCount);
    }


    /**
     * @see PhotoSearcher#cursorImageList(Cursor, int)
     *
     * @param queryCount 查询到queryCount张时就返回结果
     * @return 存储了相应查询内的图片资料
     */
    @NonNull
    public static List<ImageInfoBaseBean> queryRecentImages(Context context, int queryCount) {
        // The query blocks the calling thread. The selection arguments fill the three MIME type
        // placeholders in order, and sorting by modification date descending puts the newest image
        // first.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION,
                IMAGE_PROJECTION[3] + ">0 AND (" + IMAGE_PROJECTION[4] + "=? OR "
                        + IMAGE_PROJECTION[4] + "=? OR " + IMAGE_PROJECTION[4] + "=?)",
                new String[]{"image/jpeg", "image/png", "image/gif"},
                IMAGE_PROJECTION[5] + " DESC");

        List<ImageInfoBaseBean> imageList = cursorImageList(cursor, queryCount);

        // query can return null, so the cursor is closed only when present, and only after every
        // needed row has been read.
        if (cursor != null) cursor.close();

        return imageList;
    }


    /**
     * @param cursor 游标
     * @param queryCount 需要找寻的个数，到了就不找了
     * @return 图片列表
     */
    @NonNull
    private static List<ImageInfoBaseBean> cursorImageList(Cursor cursor, int queryCount) {
        List<ImageInfoBaseBean> infoList = new ArrayList<>();

        // A null or empty cursor gives an empty list rather than an exception.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String path = cursor.getString(
                        cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                String name = cursor.getString(
                        cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                long size = cursor.getLong(
                        cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                String type = cursor.getString(
                        cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));
                /* MediaStore.Images.Media.DATE_MODIFIED是以秒为单位，
                * 所以要乘以1000变成毫秒，才可以格式化时间
                */
                long modify = cursor.getLong(
                        cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[5])) * 1000;
                ImageInfoBaseBean bean = new ImageInfoBaseBean(name, path, type, size, modify);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    bean.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[6])));
                    bean.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[7])));
                }

                infoList.add(bean);

                // The count is checked only after a bean is added, so the first row is returned
                // whenever any row matches, even for a queryCount of zero or less. With queryCount
                // 3 and ten rows, the loop stops after the third add.
                if (cursor.isClosed() || !cursor.moveToNext() || infoList.size() >= queryCount)
                    break;
            } while (true);
        }

        return infoList;
    }

    private PhotoSearcher(Context context,
                          ImageListCallback callback, int queryCount) {
        // Without a FragmentActivity there is no support LoaderManager, so the error is logged and
        // no loader or callback is ever set up.
        if (!(context instanceof FragmentActivity)) {
            VLogger.e("当前context无法转换为FragmentActivity");
            return;
        }

        mContext = context;
        mCallback = callback;
        mQueryCount = queryCount;

        ((FragmentActivity) context).getSupportLoaderManager()
                .initLoader(R.id.utils_photo_searcher_loader_id, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(mContext,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION,
                IMAGE_PROJECTION[3] + ">0 AND (" +IMAGE_PROJECTION[4] + "=? OR "
                        + IMAGE_PROJECTION[4] + "=? OR " + IMAGE_PROJECTION[4] + "=?)",
                new String[]{"image/jpeg", "image/png", "image/gif"},
                IMAGE_PROJECTION[5] + " DESC");
    }

    /**
     * This cursor belongs to the CursorLoader, so it is read but not closed here. The callback may
     * fire again whenever the loader delivers new data.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mCallback != null)
            mCallback.onCallback(cursorImageList(data, mQueryCount));
    }

    /**
     * No list or cursor is retained, so nothing needs releasing on reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
