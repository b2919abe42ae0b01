/*
 * Android service that watches the external image collection and publishes the newest added image
 * for the chat screen. onCreate first runs the query once to record the newest existing image's
 * add time as a baseline. It then registers an observer whose change callbacks rerun the same
 * query. Any later, strictly newer image replaces the static recent bean, which getRecentBean
 * exposes without needing a service instance. onDestroy unregisters the observer.
 */
package com.ixlaren.mmbusinesslogiclayer.service.image;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * 监听系统图库新增的图片（如截屏），记录最近一张，供聊天界面推荐发送
 */
public class ImageObserverService extends Service {

    /**
     * Static and volatile, so threads reading it see the latest bean written by the observer
     * callback. It also survives the service instance that set it.
     */
    private static volatile ImageObserverBean sRecentBean;

    private ContentObserver mObserver;

    /**
     * 已处理过的最新图片的添加时间（秒），只有比它更晚添加的图片才算新增
     */
    private long mLastDateAdded;

    /**
     * 最近一张新增的图片，还没有时为null
     */
    public static ImageObserverBean getRecentBean() {
        return sRecentBean;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 启动时图库里已有的图片不算新增
        queryLatestImage(false);
        // A Handler on the main looper makes onChange run on the main thread, the same thread as
        // onCreate, so mLastDateAdded is only touched there.
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                queryLatestImage(true);
            }
        };
        // notifyForDescendants is true so changes to individual image URIs under the collection
        // also trigger onChange.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
    }

    /**
     * Reads only the first row of a query sorted by DATE_ADDED descending, i.e. the newest image.
     * With recommend false it only advances the baseline. With true it also publishes a bean.
     * Example: baseline 1000 and newest row at 1005 raise the baseline to 1005 and set the bean. A
     * repeated notification that still sees 1005 changes nothing.
     */
    private void queryLatestImage(boolean recommend) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                long dateAdded = cursor.getLong(1);
                // Strictly greater: a row with the same add time as the baseline is ignored, and
                // so is a deletion that leaves an older row on top.
                if (path != null && dateAdded > mLastDateAdded) {
                    mLastDateAdded = dateAdded;
                    if (recommend) {
                        // modifyTime是发现新图片的时间，界面据此判断是否仍值得推荐
                        sRecentBean = new ImageObserverBean(path, System.currentTimeMillis());
                    }
                }
            }
        } catch (RuntimeException e) {
            // 没有读取图库的权限时不推荐
        } finally {
            // The cursor is closed in every case, including after a caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mObserver != null) {
            getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Meant to be started, not bound; returning null refuses binding.
        return null;
    }

    /**
     * 新增的图片：路径及发现时间（毫秒）
     */
    public static class ImageObserverBean {
        public final String filePath;
        public final long modifyTime;

        public ImageObserverBean(String filePath, long modifyTime) {
            this.filePath = filePath;
            this.modifyTime = modifyTime;
        }
    }
}
