/*
 * Keeps a process-wide map from image-message msgId to the ImageView currently showing it, so that
 * screen rectangles for those views can be measured when the browser opens. Views are registered
 * and removed by msgId, and re-attaching the same msgId replaces the old view. getInfoMap measures
 * every attached view at call time, and destroy clears the map and drops the instance, so the next
 * getInstant builds a fresh one.
 */
package com.ixlaren.memobile.activity.chat.manager;

import android.graphics.Rect;
import android.os.Build;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.nereo.multi_image_selector.bean.CropInfo;

/**
 * 用于图片消息展示时记录缓存其位置信息
 * <p>
 * 与图片消息msgId绑定
 */
public class ImgMsgInfoManager {

    private static ImgMsgInfoManager mManager;
    private Map<String, ImageView> mIVs = new HashMap<>();

    public static ImgMsgInfoManager getInstant() {
        if (mManager == null) {
            synchronized (ImgMsgInfoManager.class) {
                if (mManager == null) {
                    mManager = new ImgMsgInfoManager();
                }
            }
        }
        return mManager;
    }

    public static void destroy() {
        if (mManager != null) {
            mManager.clear();
            mManager = null;
        }
    }

    private ImgMsgInfoManager() {

    }

    public void attach(String msgId, ImageView iv) {
        mIVs.put(msgId, iv);
    }

    public void detach(String msgId) {
        mIVs.remove(msgId);
    }

    public Map<String, CropInfo> getInfoMap() {
        Map<String, CropInfo> infoMap = new HashMap<>();
        Set<Map.Entry<String, ImageView>> entries = mIVs.entrySet();
        for (Map.Entry<String, ImageView> entry : entries) {
            ImageView iv = entry.getValue();
            infoMap.put(entry.getKey(), getInfo(iv));
        }
        return infoMap;
    }

    public static CropInfo getInfo(ImageView iv) {
        int[] location = new int[2];
        Rect rect = new Rect();
        iv.getLocationOnScreen(location);
        iv.getWindowVisibleDisplayFrame(rect);
        int top = location[1];//注意，这个方法获取的状态栏高度在4.4以上版本包含，需要判断；
        //如果不包含，则不为0，这时需要计算距离左上角距离
        int sdkInt = Build.VERSION.SDK_INT;
        // Below KitKat the visible frame's top is subtracted; for example, a screen y of 300 with
        // rect.top 50 gives 250, while on later versions 300 is kept.
        if (sdkInt < Build.VERSION_CODES.KITKAT) {
            top -= rect.top;
        }

        return new CropInfo(location[0], top, iv.getWidth(), iv.getHeight());
    }

    public void clear() {
        mIVs.clear();
        mIVs = null;
    }
}
