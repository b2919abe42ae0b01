/*
 * Drives a grid of image and video thumbnails, with an optional camera cell in front, and tracks
 * which items are selected. setItems supplies items all at once. addItems takes them in batches,
 * merges and sorts each batch newest first, and attaches the adapter to the list view only after
 * the expected number of batches has arrived. Each cell's holder shows a checkmark and mask, a
 * video or GIF badge, and a square Glide thumbnail one column wide. Taps go to the inherited
 * select and preview listeners, with the camera offset removed. toggleSelection flips an item in
 * or out of the selection and returns the total size of the selected items.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixlaren.memobile.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.ImageItem;
import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.bean.MediaItem;
import me.nereo.multi_image_selector.bean.VideoItem;
import me.nereo.multi_image_selector.util.FolderFilter;

/**
 * 说明: 媒体资源列表的适配器
 */
public class ImageGridAdapter extends AbstractMediaAdapter<MediaItem> {
    /**
     * Sent to the preview listener when the camera cell is tapped; being negative, it cannot clash
     * with an item index.
     */
    public static final int CAMERA_POSITION = -1;

    private static final int VIEW_TYPE_CAMERA = 0;
    private static final int VIEW_TYPE_IMAGE = 1;

    private boolean showCheckbox = true;
    /**
     * Screen width divided by the column count, used as the square thumbnail size: 1080 px with 4
     * columns gives 270.
     */
    private final int columnWidth;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The items in display order; after setItems this is the caller's own list.
     */
    private List<? extends MediaItem> images = new ArrayList<>();
    private List<MediaItem> selectedImages = new ArrayList<>();

    private boolean showCamera = false;//是否显示拍摄的控件

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    private ImageGridAdapter(Context context, int column) {
        this.context = context;                   //上下文
        this.inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//准备布局加载器
        WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        int width = size.x;
        // Integer division, so column must be positive; 0 would throw.
        columnWidth = width/column;
    }

    /**
     * 构造媒体资源列表的适配器
     * @param context 上下文
     * @param column 分成的列数
     * @param showtime 分次加载的数量
     * @param showView 展示列表的View
     */
    public ImageGridAdapter(Context context,int column, int showtime, AbsListView showView) {
        this(context,column);
        // expectedLoads is how many addItems calls make up one full load; the adapter attaches
        // itself to showView only after that many.
        expectedLoads = showtime;
        loadedCount = 0;
        listView = showView;
    }

    private int expectedLoads;
    private int loadedCount = 0;
    private AbsListView listView;


    public ImageGridAdapter(Context context,int column, int showtime, boolean showCamera, AbsListView showView) {
        this(context,column);
        expectedLoads = showtime;
        loadedCount = 0;
        this.showCamera = showCamera;
        listView = showView;
    }

    public void setCheckboxVisible(boolean show){
        showCheckbox = show;
    }

    public void setShowCamera(boolean b) {
        // An unchanged value skips the refresh.
        if(showCamera == b) return;

        showCamera = b;
        notifyDataSetChanged();
    }

    public boolean isShowCamera(){
        return showCamera;
    }

    @Override
    public long toggleSelection(MediaItem bean) {
        // What filterByFolder returns decides the action. A non-empty result means those entries
        // are removed from the selection; an empty one means the bean is added. A null result
        // leaves the selection alone and skips the refresh.
        List<MediaItem> contain = FolderFilter.filterByFolder(selectedImages,bean);
        if(contain != null){
            if(contain.size() > 0){
                for(MediaItem removeFile: contain){
                    boolean isRemove = selectedImages.remove(removeFile);
                    if(isRemove){
                        bean.selected = false;
                    }
                }
            }else{
                boolean isAdd = selectedImages.add(bean);
                if(isAdd){
                    bean.selected = true;
                }
            }
            notifyDataSetChanged();
        }
        // The return value is recomputed over the whole selection: items of size 100 and 250 give
        // 350.
        long sizeCount = 0L;
        for(MediaItem data :selectedImages)
            sizeCount += data.size;
        return sizeCount;
    }

    @Override
    public List<MediaItem> getSelected() {
        return selectedImages;
    }

    @Override
    public List<? extends MediaItem> getItems2() {
        return images;
    }

    @Override
    public void restoreSelection(ArrayList<MediaBean> resultList) {
        // Each bean is matched to an item by path, ignoring case. The item is marked selected, and
        // it joins the selection only when filterByFolder returns an empty list. Beans with no
        // matching item are skipped.
        for(MediaBean multiBrowseBean : resultList){
            MediaItem bean = findItemByPath(multiBrowseBean.getPath());
            if(bean != null){
                bean.selected = true;
                List<MediaItem> contain = FolderFilter.filterByFolder(selectedImages,bean);
                if(contain == null) continue;
                if(contain.size() == 0){
                    selectedImages.add(bean);
                }
            }
        }
        // Refreshes only when the selection is non-empty, whether that comes from this call or
        // from earlier selections.
        if(selectedImages.size()>0)notifyDataSetChanged();
    }

    private MediaItem findItemByPath(String path) {
        if(images != null && images.size() > 0){
            for(MediaItem item: images){
                // The first case-insensitive path match wins.
                if(item.path.equalsIgnoreCase(path)){
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public void setItems(List<? extends MediaItem> fileBeans) {
        // New items always start with an empty selection.
        selectedImages.clear();

        if(fileBeans != null && fileBeans.size()>0){
            // A non-empty list is kept by reference; a null or empty one clears the current list
            // instead.
            images = fileBeans;
        }else{
            images.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void addItems(List data) {
        // Once a load has completed, the next call starts a new cycle: the list view is detached
        // and the items are dropped before this batch is added. With expectedLoads 2, batch 1 is
        // stored, batch 2 is merged and the adapter attaches, and batch 3 detaches, clears and
        // starts over.
        if(loadedCount >= expectedLoads){
            listView.setAdapter(null);
            images.clear();
            loadedCount = 0;
        }
        if(data != null && data.size()>0){
            if(images != null){
                images.addAll(data);
            }else{
                images = data;
            }
            // The whole list is re-sorted after every batch so that merged batches interleave by
            // time, newest first: times 5, 9, 7 become 9, 7, 5.
            Collections.sort(images, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareItems((MediaItem) o1, (MediaItem) o2);
                }

                /** 按时间排序 */
                public int compareItems(MediaItem lhs, MediaItem rhs) {
                    return lhs.time > rhs.time ? -1 : (lhs.time < rhs.time) ? 1 : 0;
                }
            });
        }

        // An empty batch is still counted, so it still moves the load toward attachment.
        loadedCount ++;
        if(loadedCount >= expectedLoads){
            listView.setAdapter(this);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Separate view types stop the list from handing a camera cell back as a recycled image
        // cell.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return (showCamera && position == 0)?VIEW_TYPE_CAMERA:VIEW_TYPE_IMAGE;
    }

    @Override
    public int getCount() {
        // The camera cell adds one row, which is why getBean and the preview tap shift positions
        // by one while it is shown.
        return  showCamera? images.size()+1 : images.size();
    }

    public MediaItem getBean(int position) {
        // With the camera shown, position 0 is null and position 3 is images.get(2).
        return showCamera?(position == 0?null : images.get(position - 1)):images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(isShowCamera() && position == 0){
            // The camera cell is inflated anew on every call instead of being reused.
            view = inflater.inflate(R.layout.mis_list_item_camera, viewGroup, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ImageGridAdapter.this.previewListener != null){
                        ImageGridAdapter.this.previewListener.onClick(CAMERA_POSITION);
                    }
                }
            });
            return view;
        }else{
            ImageViewHolder holder;
            if(view == null){
                view = inflater.inflate(R.layout.mis_list_item_image,viewGroup,false);
                holder = new ImageViewHolder(view);
            }else{
                holder = (ImageViewHolder) view.getTag();
            }
            // A recycled view without a holder tag is returned without binding.
            if(holder != null){
                MediaItem data = getBean(position);
                holder.bind(data,position);
            }
            return view;
        }
    }


    /*********************************************************
     * 包括包含文件信息的控件，拥有缓存属性
     *********************************************************/
    private class ImageViewHolder {
        ImageView   thumbnail;
        ImageView   checkmark;
        ImageView   gifSign;
        TextView    mask;
        TextView    typeLabel;
        TextView    durationLabel;
        RelativeLayout descriptionLayout;

        private ImageViewHolder(View rootView) {
            this.thumbnail = (ImageView) rootView.findViewById(R.id.image);
            this.checkmark = (ImageView) rootView.findViewById(R.id.checkmark);
            this.gifSign = (ImageView) rootView.findViewById(R.id.gif_sign);
            this.mask = (TextView) rootView.findViewById(R.id.mask);
            this.typeLabel = (TextView) rootView.findViewById(R.id.type);
            this.durationLabel = (TextView) rootView.findViewById(R.id.duration);
            this.descriptionLayout = (RelativeLayout) rootView.findViewById(R.id.des);
            rootView.setTag(this); // 跟View绑定起来
        }

        private void bind(MediaItem data, int position) {

            if (data == null) return;
            if(showCheckbox){
                checkmark.setVisibility(View.VISIBLE);
                if (data.selected) {
                    checkmark.setImageResource(R.drawable.mis_btn_selected);
                    mask.setVisibility(View.VISIBLE);
                } else {
                    checkmark.setImageResource(R.drawable.mis_btn_unselected);
                    mask.setVisibility(View.GONE);
                }

                bindCheckClick(data,position);
            }else{
                checkmark.setVisibility(View.GONE);
            }


            // The thumbnail defaults to the item's own path. Video items get a duration and a
            // label, and GIFs only their badge.
            File f = new File(data.path);
            if (data instanceof VideoItem) {
                VideoItem video = (VideoItem) data;
                durationLabel.setText(TimeUtils.formatTime(video.duration));
                typeLabel.setText(R.string.mis_video);
                descriptionLayout.setVisibility(View.VISIBLE);
                gifSign.setVisibility(View.GONE);
            } else if ("image/gif".equals(data.type)) {
                gifSign.setVisibility(View.VISIBLE);
                descriptionLayout.setVisibility(View.GONE);
            } else {
                // Anything that is neither a VideoItem nor a GIF must be an ImageItem, since it is
                // cast without a check.
                ImageItem image = (ImageItem) data;
                // An original image's thumbnail is read from its own path; bucketName only names
                // its folder.
                if (image.original) {
                    f = new File(image.path);
                }
                gifSign.setVisibility(View.GONE);
                descriptionLayout.setVisibility(View.GONE);
            }

            //使用Glide加载缩略图
            if (f.exists()) {
                // Glide is used only when the file exists, otherwise the error image is shown
                // directly. The lastModified signature reloads the thumbnail when the file at that
                // path changes.
                Glide.with(context)   // 使用Glide
                        .load(f)
                        .asBitmap()
                        .centerCrop()
                        .override(columnWidth,columnWidth)         // 缩略图大小
                        .error(R.drawable.mis_default_error)    // 默认错误图片
                        .signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(f.lastModified())))// 签入的key
                        .into(thumbnail);                      // 显示
            } else {
                thumbnail.setImageResource(R.drawable.mis_default_error); // 默认错误图片
            }
            // A tap on the thumbnail previews the item, while a tap on the checkmark selects it.
            bindImageClick(position);
        }

        /**
         * The listener is replaced on every bind, so it always reports the item and position of
         * the latest bind.
         */
        private void bindCheckClick(final MediaItem baseFile,final int position) {//点击选择功能
            checkmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ImageGridAdapter.this.selectListener != null) {
                        ImageGridAdapter.this.selectListener.onClick(baseFile, position);
                    }
                }
            });
        }

        private void bindImageClick(final int position) {
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ImageGridAdapter.this.previewListener != null) {
                        // Removes the camera offset so the preview listener gets an index into the
                        // item list: with the camera shown, grid position 1 reports 0.
                        if(showCamera){
                            ImageGridAdapter.this.previewListener.onClick(position-1);
                        }else{
                            ImageGridAdapter.this.previewListener.onClick(position);
                        }
                    }
                }
            });
        }
    }
}
