/*
 * A list of selected media in which two MediaBean items count as the same when their paths are
 * equal, so contains and remove match on path rather than on the objects themselves. Items with a
 * null path never match, and an error is logged.
 */
package me.nereo.multi_image_selector.collection;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.MediaBean;

/**
 * 统计选中项的封装
 */
public class SelectedImageList extends ArrayList<MediaBean> implements Serializable {

    private static final long NO_POSITION = 8241972378836282616L;

    @Override
    public boolean contains(Object o) {
        if(o instanceof MediaBean) {
            MediaBean bean = (MediaBean) o;
            String path = bean.getPath();
            if(path != null) {
                for(MediaBean temp : this) {
                    String tempPath = temp.getPath();
                    if(path.equals(tempPath)) {
                        //相同路径的对象视为同一个
                        return true;
                    }
                }
            } else {
                Log.e(SelectedImageList.class.getSimpleName(), "缺少本地路径");
            }
        } else {
            Log.e(SelectedImageList.class.getSimpleName(), "不是MultiBrowseBean对象");
        }
        return false;
    }

    @Override
    public boolean remove(Object o) {
        if(o instanceof MediaBean) {
            MediaBean bean = (MediaBean) o;
            String path = bean.getPath();
            if(path != null) {
                for(MediaBean temp : this) {
                    String tempPath = temp.getPath();
                    if(path.equals(tempPath)) {
                        //相同路径的对象视为同一个
                        return super.remove(temp);
                    }
                }
            } else {
                Log.e(SelectedImageList.class.getSimpleName(), "缺少本地路径");
            }
        }
        return false;
    }
}
