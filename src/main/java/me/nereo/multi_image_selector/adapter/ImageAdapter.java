/*
 * Feeds the image grid from a held list of ImageItem, optionally preceded by a camera tile at row
 * 0 that shifts every image down by one. Selection lives in selectedItems: toggleSelection changes
 * it, setItems clears it, and restoreSelection refills it through path lookups. The per-item
 * selected2 flag records whether originalPhoto was on when the item was picked, and it drives the
 * size total that toggleSelection returns. ImageViewHolder draws each cell and forwards checkmark
 * and image clicks, together with the adapter row, to the listeners from AbstractMediaAdapter.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.ImageItem;
import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.bean.MediaItem;

/**
 * 图片Adapter
 */

public class ImageAdapter extends AbstractMediaAdapter<ImageItem> {
    /**
     * These are the view types returned by getItemViewType; the grid keeps a separate recycle pool
     * per type, so a camera tile is never handed back as an image cell.
     */
    private final static int VIEW_TYPE_CAMERA = 0;
    private final static int VIEW_TYPE_IMAGE = 1;

    private Context context;
    private LayoutInflater inflater;
    private boolean showCamera = true;
    private boolean selectMode = true;
    /**
     * Copied into selected2 of each item as it is selected; changing it later leaves items that
     * are already selected untouched.
     */
    private boolean originalPhoto;
    private final int itemSize;//图片的宽高
    private List<ImageItem> items = new ArrayList<>();
    /**
     * Kept in the order of selection; membership is tested with contains and remove, so it relies
     * on ImageItem.equals.
     */
    private List<ImageItem> selectedItems = new ArrayList<>();

    public ImageAdapter(Context context, boolean showCamera, int column) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        final int width = size.x;
        // The square cell edge is the screen width split evenly by column with the remainder
        // dropped, so 1080 / 3 gives 360 px; column must be positive or the division throws.
        itemSize = width / column;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setShowCamera(boolean showCamera) {
        if (this.showCamera != showCamera) {
            this.showCamera = showCamera;
            notifyDataSetChanged();
        }
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setOriginalPhoto(boolean b) {
        originalPhoto = b;
    }

    /**
     * 选择某个图片，改变选择状态
     */
    public long toggleSelection(ImageItem image) {
        // Removing an item clears its selected2 flag; adding an item sets the flag from
        // originalPhoto as it is at this moment.
        if (selectedItems.contains(image)) {
            selectedItems.remove(image);
            image.selected2 = false;
        } else {
            image.selected2 = originalPhoto ? true : false;
            selectedItems.add(image);
        }
        notifyDataSetChanged();
        // Sums size over the selected items whose selected2 is set. For example, two selected
        // items of size 100 and 250 with only the second flagged give 250, and an empty selection
        // gives 0.
        long sizeCount = 0;
        for (ImageItem data :
                selectedItems) {
            if (data.selected2) {
                sizeCount += data.size;
            }
        }
        return sizeCount;
    }

    public List<ImageItem> getSelected() {
        return selectedItems;
    }

    public List<? extends MediaItem> getItems2() {
        return items;
    }

    @Override
    public void setItems(List<? extends MediaItem> data) {
        // Any new item list drops the old selection first, even when the new list is null or
        // empty.
        selectedItems.clear();

        if (data != null && data.size() > 0) {
            // This is an unchecked cast: the caller's list is kept as it is, and its elements are
            // cast to ImageItem only when they are read.
            items = (List<ImageItem>) data;
        } else {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void addItems(List data) {
        // Null or empty input only redraws; otherwise the new entries are appended to the held
        // list, which may be the caller's own list from setItems.
        if (data != null && data.size() > 0) {
            if (this.items != null) {
                this.items.addAll(data);
            } else {
                this.items = data;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * resultList must not be null. Each saved bean is matched by path against the current items;
     * beans with no match are skipped, and matches are appended without touching their selected2
     * flag. Call this after setItems, because setItems clears the selection.
     */
    public void restoreSelection(ArrayList<MediaBean> resultList) {
        ImageItem image;
        for (MediaBean bean :
                resultList) {
            image = findImageByPath(bean.getPath());
            if (image != null) {
                selectedItems.add(image);
            }
        }

        if (selectedItems.size() > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Scans linearly and returns the first item whose path equals the given one, ignoring case;
     * every held item must have a non-null path. It returns null when the list is empty or nothing
     * matches.
     */
    private ImageItem findImageByPath(String path) {
        if (items != null && items.size() > 0) {
            for (ImageItem image : items) {
                if (image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return (showCamera && position == 0) ? VIEW_TYPE_CAMERA : VIEW_TYPE_IMAGE;
    }

    @Override
    public int getCount() {
        // One extra row holds the camera tile, so 10 images give 11 rows.
        return showCamera ? items.size() + 1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getImageAt(position);
    }

    public ImageItem getImageAt(int position) {
        // With the camera shown, row 0 returns null and row p returns items[p - 1]; without it,
        // rows map one to one onto items.
        return showCamera ? (position == 0 ? null : items.get(position - 1)) : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView = view;
        // The camera tile is inflated anew on each call and never reuses the recycled view.
        if (isShowCamera() && position == 0) {//是否为拍照
            itemView = inflater.inflate(R.layout.mis_list_item_camera, viewGroup, false);//拍照的时候
        } else {
            ImageViewHolder holder;
            if (itemView == null) {
                itemView = inflater.inflate(R.layout.mis_list_item_image, viewGroup, false);
                holder = new ImageViewHolder(itemView);
            } else {
                holder = (ImageViewHolder) itemView.getTag();
            }

            // A recycled view that lacks an ImageViewHolder tag is returned as it is.
            if (holder == null) return itemView;
            // getImageAt undoes the camera offset, but the listeners receive the adapter row
            // itself, so with the camera shown the first image reports row 1.
            holder.bindImage(getImageAt(position),position);
        }
        return itemView;
    }

    private class ImageViewHolder {
        ImageView imageView;
        ImageView checkmark;
        ImageView gifSign;
        TextView mask;
        RelativeLayout des;

        private ImageViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
            checkmark = (ImageView) view.findViewById(R.id.checkmark);
            gifSign = (ImageView) view.findViewById(R.id.gif_sign);
            mask = (TextView) view.findViewById(R.id.mask);
            des = (RelativeLayout) view.findViewById(R.id.des);
            // The des block is hidden for every image cell.
            des.setVisibility(View.GONE);
            view.setTag(this);
        }

        private void bindImage(final ImageItem data,final int position) {
            // A null item means the camera row, which has nothing to bind.
            if (data == null) return;

            //判断选中状态
            if (selectMode) {
                // In select mode the checkmark shows, and together with the mask it reflects
                // whether the item is in selectedItems; the click listener is then re-attached for
                // this item and row.
                checkmark.setVisibility(View.VISIBLE);
                if (selectedItems.contains(data)) {
                    checkmark.setImageResource(R.drawable.mis_btn_selected);
                    mask.setVisibility(View.VISIBLE);
                } else {
                    checkmark.setImageResource(R.drawable.mis_btn_unselected);
                    mask.setVisibility(View.GONE);
                }
                bindCheckmark(data,position);
            } else {
                checkmark.setVisibility(View.GONE);
            }
            // 显示图片
            File imageFile = new File(data.path);
            // A file that does not exist is shown as the error drawable, without asking Glide to
            // load it.
            if (imageFile.exists()){
                // The signature keys Glide's cache on the file's modification time, so an image
                // rewritten at the same path is decoded again instead of being served from the
                // cache.
                Glide.with(context)
                        .load(imageFile)
                        .asBitmap()
                        .centerCrop()
                        .override(itemSize, itemSize)
                        .error(R.drawable.mis_default_error)
                        .signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(imageFile.lastModified())))
                        .into(imageView);
            }else{
                imageView.setImageResource(R.drawable.mis_default_error);
            }

            // Tapping the picture previews it while tapping the checkmark selects it; both
            // listeners are replaced on each bind, so a recycled cell reports its current row.
            bindPreview(position);

            // The GIF badge shows only for the exact MIME type image/gif.
            if("image/gif".equals(data.type)){
                gifSign.setVisibility(View.VISIBLE);
            }else{
                gifSign.setVisibility(View.GONE);
            }
        }

        private void bindCheckmark(final MediaItem baseFile, final int position) {
            checkmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        selectListener.onClick(baseFile, position);
                    }
                }
            });
        }

        private void bindPreview(final int position) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (previewListener != null) {
                        previewListener.onClick(position);
                    }
                }
            });
        }
    }
}
