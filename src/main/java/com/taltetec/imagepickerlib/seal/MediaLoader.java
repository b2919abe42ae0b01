/*
 * Queries the external image store for non-empty JPEG, PNG and GIF images, newest first, and turns
 * each row into a SelectedImageBean with its modification time in milliseconds. It builds a
 * selection string from the fixed projection columns and runs one ContentResolver query. It then
 * reads rows until the requested count is reached or the cursor ends. It returns an empty list
 * when the query gives a null cursor or no rows.
 */
package com.taltetec.imagepickerlib.seal;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.taltetec.imagepickerlib.model.SelectedImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载、同步扫描工具
 */
public class MediaLoader {
    /**
     * 指定查询列
     */
    private static final String[] projection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_MODIFIED
    };

    /**
     * 查询手机中jpeg、png、gif格式的图片集
     */
    @NonNull
    public static List<SelectedImageBean> queryImages(Context context, int queryCount) {
        // 查询条件，过滤掉大小为0的文件
        StringBuilder selection = new StringBuilder();
        // The resulting clause is SIZE>0 AND (MIME_TYPE=? OR MIME_TYPE=? OR MIME_TYPE=?); the
        // three placeholders are filled in order from selectionArgs.
        selection.append(projection[3]).append(">0");
        selection.append(" AND (");
        selection.append(projection[4]).append("=?");
        selection.append(" OR ");
        selection.append(projection[4]).append("=?");
        selection.append(" OR ");
        selection.append(projection[4]).append("=?");
        selection.append(")");
        // 查询指定类型
        String[] selectionArgs = {"image/jpeg", "image/png", "image/gif"};
        // 按修改时间降序查询
        String orderBy = projection[5] + " DESC";

        // 执行查询
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection.toString(), selectionArgs, orderBy);

        List<SelectedImageBean> infoList = new ArrayList<>();
        // A null cursor and a cursor with zero rows both end with an empty list.
        if (null != cursor && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String name, path, mimeType;
            long size, modify;
            do {
                // 获取文件基础信息
                path = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                name = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));
                size = cursor.getLong(cursor.getColumnIndexOrThrow(projection[3]));
                mimeType = cursor.getString(cursor.getColumnIndexOrThrow(projection[4]));
                // The column holds seconds; for example 1234 becomes 1234000 milliseconds, the
                // unit the bean keeps.
                modify = cursor.getLong(cursor.getColumnIndexOrThrow(projection[5])) * 1000L;

                infoList.add(new SelectedImageBean(name, path, mimeType, size, modify));
            } while (!cursor.isClosed() && cursor.moveToNext() && infoList.size() < queryCount);
            // Closed once reading ends, whether it stopped on the count limit or at the last row.
            cursor.close();
        } else if (null != cursor) {
            cursor.close();
        }
        return infoList;
    }
}
