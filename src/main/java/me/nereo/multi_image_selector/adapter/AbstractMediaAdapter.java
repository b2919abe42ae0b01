/*
 * Declares the contract for grid adapters over media items of type T. Items are replaced or
 * appended, and a selection is toggled, read back or restored from saved beans. Clicks are
 * reported through two optional listeners that are held here for subclasses.
 */
package me.nereo.multi_image_selector.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.bean.MediaItem;

public abstract class AbstractMediaAdapter<T extends MediaItem> extends BaseAdapter {

    /**
     * Both start null and are set only through the setters below, so code that calls them must
     * check for null first.
     */
    protected OnImageSelectListener selectListener;
    protected OnImagePreviewListener previewListener;

    public void setSelectListener(OnImageSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setPreviewListener(OnImagePreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public static interface OnImageSelectListener {
        void onClick(MediaItem image, int position);
    }

    public static interface OnImagePreviewListener {
        void onClick(int position);
    }

    /**
     * 选择某个图片，改变选择状态
     *
     * @return 已选中且标记为原图的文件总大小
     */
    public abstract long toggleSelection(T item);

    public abstract List<T> getSelected();

    public abstract void restoreSelection(ArrayList<MediaBean> resultList);

    public abstract void setItems(List<? extends MediaItem> folders);

    public abstract List<? extends MediaItem> getItems2();

    public abstract void addItems(List items);
}
