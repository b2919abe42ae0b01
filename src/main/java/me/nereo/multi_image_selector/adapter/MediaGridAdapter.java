/*
 * Backs a grid of video tiles from a list of loaded items plus a separate list of selected items.
 * Callers load data with setItems or addItems, then mark entries with restoreSelection or
 * toggleSelection. Each change calls notifyDataSetChanged so that getView rebinds the tiles.
 * Selection is matched through MediaItem.equals, that is by path, and each tile is a square whose
 * side is the screen width divided by the column count.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixlaren.memobile.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.bean.MediaItem;
import me.nereo.multi_image_selector.bean.VideoItem;

/**
 * 视频列表适配器
 */
public class MediaGridAdapter extends AbstractMediaAdapter<VideoItem> {

    private LayoutInflater inflater;
    private static final int VIEW_TYPE = 1;

    private boolean checkable = true;
    /**
     * Side of each square thumbnail in pixels, fixed at construction and passed to Glide as the
     * decode size.
     */
    final int itemWidth;
    private Context context;

    private List<VideoItem> items = new ArrayList<>();
    private List<VideoItem> selectedItems = new ArrayList<>();    // 已选媒体集合

    @Override
    public Object getItem(int i) {
        return getMediaAt(i);
    }

    /**
     * columnNum must be non-zero or the integer division throws; for example a 1080-pixel-wide
     * display with 3 columns gives 360-pixel tiles, and any remainder is dropped.
     */
    public MediaGridAdapter(Context context, int columnNum) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        // Display.getSize exists from API level 13 (HONEYCOMB_MR2), so older releases fall back to
        // getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        itemWidth = width / columnNum;
    }

    /**
     * 是否显示选择框
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE;
    }

    /**
     * 选择项切换(如果已选择，则会取消，反之)
     * @return 返回所有已选媒体总大小
     */
    @Override
    public long toggleSelection(VideoItem item) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
        notifyDataSetChanged();

        long totalSize = 0;
        for (VideoItem data : selectedItems) {
            totalSize += data.size;
        }

        return totalSize;
    }

    /**
     * 获取已选择项
     */
    @Override
    public List<VideoItem> getSelected() {
        // Returns the live list, not a copy, so caller changes alter what bind draws as selected
        // after the next refresh.
        return selectedItems;
    }

    /**
     * 获取当前集合
     */
    @Override
    public List<? extends MediaItem> getItems2() {
        return items;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setItems(List<? extends MediaItem> data) {
        selectedItems.clear();
        if (data != null && data.size() > 0) {
            items = (List<VideoItem>) data;
        } else {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addItems(List data) {
        if (data != null && data.size() > 0) {
            if (items != null) {
                items.addAll(data);
            } else {
                items = data;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void restoreSelection(ArrayList<MediaBean> selectPath) {
        for (MediaBean filePath :selectPath) {
            VideoItem item = findByPath(filePath.getPath());
            if (item != null) {
                selectedItems.add(item);
            }
        }
        if (selectedItems.size() > 0) {
            notifyDataSetChanged();
        }
    }

    private VideoItem findByPath(String path) {
        if (items != null && items.size() > 0) {
            for (VideoItem item : items) {
                if (item.path.equalsIgnoreCase(path)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public VideoItem getMediaAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // New rows get a holder that stores itself as the view's tag, and recycled rows read it
        // back, so that tag must not be replaced elsewhere.
        if (view == null) {
            view = inflater.inflate(R.layout.mis_list_item_image, viewGroup, false);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (holder != null) {
            holder.bind(getMediaAt(i));
        }
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        ImageView checkView;
        TextView maskView;
        TextView durationView;

        ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
            checkView = (ImageView) view.findViewById(R.id.checkmark);
            maskView = (TextView) view.findViewById(R.id.mask);
            durationView = (TextView) view.findViewById(R.id.duration);
            view.setTag(this);
        }

        void bind(final VideoItem data) {
            if (data == null) return;
            // 处理选中状态
            if (checkable) {
                checkView.setVisibility(View.VISIBLE);
                    if (selectedItems.contains(data)) {
                        checkView.setImageResource(R.drawable.mis_btn_selected);
                        maskView.setVisibility(View.VISIBLE);
                    } else {
                        checkView.setImageResource(R.drawable.mis_btn_unselected);
                        maskView.setVisibility(View.GONE);
                    }
            } else {
                checkView.setVisibility(View.GONE);
            }

            File imageFile = new File(data.path);
            // A missing file gets the error drawable directly. An existing file is decoded as an
            // itemWidth square and center-cropped.
            if (imageFile.exists()) {
                // 显示图片
                Glide.with(context)
                        .load(imageFile)
                        .placeholder(R.drawable.mis_default_error)
                        .override(itemWidth, itemWidth)
                        .centerCrop()
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.mis_default_error);
            }

            // Only a positive duration is shown; otherwise the label is hidden so that a recycled
            // tile drops its old text.
            if (data.duration > 0) {
                durationView.setText(TimeUtils.formatTime(data.duration));
                durationView.setVisibility(View.VISIBLE);
            } else {
                durationView.setVisibility(View.GONE);
            }
        }
    }
}
