/*
 * Feeds a folder-picker list in which three virtual folders come before the scanned ones: every
 * media item, every image and every video. getFolderAt maps a row to a folder. It rebuilds the
 * virtual folders on each call by merging the items of the held folders and sorting them newest
 * first, while rows from 3 on index straight into the held list. getView draws the virtual rows
 * itself and hands the real ones to MixedFolderViewHolder.bind. selectedIndex decides which row
 * shows the indicator, and both setFolders and setSelectedIndex trigger a redraw.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.ImageFolder;
import me.nereo.multi_image_selector.bean.ImageItem;
import me.nereo.multi_image_selector.bean.MediaFolder;
import me.nereo.multi_image_selector.bean.MediaItem;
import me.nereo.multi_image_selector.bean.MixFolder;
import me.nereo.multi_image_selector.bean.VideoFolder;
import me.nereo.multi_image_selector.bean.VideoItem;
import me.nereo.multi_image_selector.util.DisplayUtils;

/**
 * 全部媒体文件夹管理器adapter
 * 全部文件/图片/视频
 */

public class AllMediaFolderAdapter extends AbstractFolderAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Holds the very list passed to setFolders, so later changes the caller makes to it show up
     * here after the next redraw.
     */
    private List<? extends MediaFolder> folders = new ArrayList<>();
    /**
     * Row index that shows the indicator; row 0 is the all-media folder, so scanned folder k sits
     * at row k + 3.
     */
    int selectedIndex = 0;
    int coverSize;

    public AllMediaFolderAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.mis_folder_cover_size);
    }

    @Override
    public void setFolders(List<? extends MediaFolder> data) {
        // A non-empty list replaces the held one; null or empty instead clears whatever list is
        // held now, which may be one a caller passed earlier.
        if (data != null && data.size() > 0) {
            this.folders = data;
        } else {
            this.folders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void addFolders(List data) {
        if (data != null && data.size() > 0) {
            if (this.folders != null) {
                this.folders.addAll(data);
            } else {
                this.folders = data;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size() + 3;//前三个为全部media/image/video的文件夹
    }

    @Override
    public Object getItem(int position) {
        return getFolderAt(position);
    }

    /**
     * Rows 0, 1 and 2 are built fresh on every call, and any other row p reads folders.get(p - 3);
     * with 4 folders there are 7 rows and row 5 returns folders[2]. A row past the count throws
     * IndexOutOfBoundsException from the list.
     */
    public MediaFolder getFolderAt(int position) {
        if (position == 0) {
            return buildAllMediaFolder();
        } else if (position == 1) {
            return buildImageFolder();
        } else if (position == 2) {
            return buildVideoFolder();
        }
        return folders.get(position - 3);
    }

    /**
     * Collects the items of every held folder, whatever its type, skipping folders whose item list
     * is null. They go into a new list, so the held folders themselves are not reordered.
     */
    private MixFolder buildAllMediaFolder() {
        List<MediaItem> totalList = new ArrayList<>();
        if (folders != null && folders.size() > 0) {
            for (MediaFolder mediaFolder : folders) {
                if (mediaFolder.getItems() != null) totalList.addAll(mediaFolder.getItems());
            }
        }
        Collections.sort(totalList, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                return compareByDate((MediaItem) o, (MediaItem) o2);
            }

            public int compareByDate(MediaItem lhs, MediaItem rhs) {
                // Descending by time: times 5, 9, 7 come out as 9, 7, 5. Equal times return 0 and,
                // since Collections.sort is stable, keep their folder order.
                return lhs.time > rhs.time ? -1 : lhs.time < rhs.time ? 1 : 0;
            }
        });
        MixFolder folder = new MixFolder();
        folder.items = totalList;
        folder.title = "视频和图片";
        return folder;
    }

    private ImageFolder buildImageFolder() {
        List totalList = new ArrayList<>();//强转字集使用不包含泛型
        if (folders != null && folders.size() > 0) {
            for (MediaFolder mediaFolder : folders) {
                // Only folders whose type name is exactly "Image" (case-sensitive) are merged; the
                // comparator below casts every element to ImageItem, so such folders must hold
                // ImageItem entries or the sort throws ClassCastException.
                if ("Image".equals(mediaFolder.getTypeName())) {
                    if (mediaFolder.getItems() != null) totalList.addAll(mediaFolder.getItems());
                }
            }
        }
        Collections.sort(totalList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                ImageItem imageL = (ImageItem) lhs;
                ImageItem imageR = (ImageItem) rhs;
                return imageL.time > imageR.time ? -1 : (imageL.time < imageR.time) ? 1 : 0;
            }
        });
        ImageFolder folder = new ImageFolder();
        folder.images = totalList;
        folder.title = "所有图片";
        return folder;
    }

    /**
     * Mirrors buildImageFolder for folders typed exactly "Video", with the same newest-first
     * order.
     */
    private VideoFolder buildVideoFolder() {
        List totalList = new ArrayList<>();
        if (folders != null && folders.size() > 0) {
            for (MediaFolder mediaFolder : folders) {
                if ("Video".equals(mediaFolder.getTypeName())) {
                    if (mediaFolder.getItems() != null) totalList.addAll(mediaFolder.getItems());
                }
            }
        }
        // The casts mean folders typed "Video" must hold VideoItem entries for the sort to
        // succeed.
        Collections.sort(totalList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                VideoItem videoL = (VideoItem) lhs;
                VideoItem videoR = (VideoItem) rhs;
                return videoL.time > videoR.time ? -1 : (videoL.time < videoR.time) ? 1 : 0;
            }
        });
        VideoFolder folder = new VideoFolder();
        folder.videos = totalList;
        folder.title = "所有视频";
        return folder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MixedFolderViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.mis_list_item_folder, viewGroup, false);
            holder = new MixedFolderViewHolder(view);
        } else {
            holder = (MixedFolderViewHolder) view.getTag();
        }
        // A recycled view without a MixedFolderViewHolder tag is returned unchanged and unbound.
        if (holder == null) return view;

        // The virtual rows are drawn here because they have no key of their own: the external
        // storage root is shown as their path, and the unit text depends on which of the three
        // rows it is.
        if (position < 3) {
            MediaFolder folder = getFolderAt(position);
            String size = null;
            if(position == 0){
                size = String.format(Locale.getDefault(), "%d%s", folder.getItems2(), "个文件");
            }else if(position == 1){
                size = String.format(Locale.getDefault(), "%d%s", folder.getItems2(), "张图片");
            } else if(position == 2){
                size = String.format(Locale.getDefault(), "%d%s", folder.getItems2(), "部视频");
            }
            holder.name.setText(folder.title);
            holder.size.setText(size);
            holder.path.setText(Environment.getExternalStorageDirectory().getPath());
            // The cover is the first item of the sorted list, which is the newest one; an empty
            // virtual folder gets its bitmap cleared so that a recycled row keeps no old picture.
            if(folder.getItems().size()>0){
                MediaItem baseFile = (MediaItem) folder.getItems().get(0);
                if (baseFile != null) {
                    // The cover edge is rounded to the nearest pixel by adding 0.5 before
                    // truncating, so 63.6 becomes 64; Glide decodes at that square size and crops
                    // to fill it.
                    int size2 = (int) (0.5 + DisplayUtils.getDimension(context, R.dimen.mis_folder_cover_size));
                    Glide.with(context)
                            .load(new File(baseFile.path))
                            .asBitmap()
                            .centerCrop()
                            .override(size2, size2)
                            .error(R.drawable.mis_default_error)
                            .into(holder.cover);
                } else {
                    holder.cover.setImageResource(R.drawable.mis_default_error);
                }
            }else{
                holder.cover.setImageBitmap(null);
            }
        } else {
            // Rows 3 and up are scanned folders, each bound with its own key, item count and
            // selected cover path.
            holder.bind(getFolderAt(position));
        }
        // Set both ways on every bind, because a recycled row may still carry the indicator state
        // of another position.
        if (selectedIndex == position) {
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void setSelectedIndex(int i) {
        // Skips the redraw when the row is already the selected one.
        if (selectedIndex == i) {
            return;
        }
        this.selectedIndex = i;
        notifyDataSetChanged();
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public List<? extends MediaFolder> getFolders() {
        return folders;
    }

    /**
     * Caches the child views of one folder row and stores itself as the row's tag, so getView can
     * reuse it for recycled rows.
     */
    class MixedFolderViewHolder {
        ImageView cover;
        TextView name;
        TextView path;
        TextView size;
        ImageView indicator;

        MixedFolderViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.cover);
            name = (TextView) view.findViewById(R.id.name);
            path = (TextView) view.findViewById(R.id.path);
            size = (TextView) view.findViewById(R.id.size);
            indicator = (ImageView) view.findViewById(R.id.indicator);
            view.setTag(this);
        }

        /**
         * A null folder leaves the row as it was.
         */
        void bind(MediaFolder data) {
            if (data == null) return;
            name.setText(data.title);
            path.setText(data.key);
            String unit = "个文件";
            // The unit follows the folder's runtime class: ImageFolder and VideoFolder get their
            // own units, and any other folder counts files.
            if (data instanceof ImageFolder) {
                unit = "张图片";
            } else if (data instanceof VideoFolder) {
                unit = "部视频";
            }
            // A folder with a null item list shows a count of 0 with the chosen unit.
            if (data.getItems() != null) {
                size.setText(String.format(Locale.getDefault(), "%d%s", data.getItems().size(), unit));
            } else {
                size.setText("0" + unit);
            }

            // 显示封面
            if (data.getSelected() != null) {
                // The path from getSelected is loaded as the cover at the same rounded square size
                // as in getView; a folder whose getSelected is null gets the error drawable below.
                int size = (int) (0.5 + DisplayUtils.getDimension(context, R.dimen.mis_folder_cover_size));

                // 显示图片
                Glide.with(context)
                        .load(new File(data.getSelected()))
                        .asBitmap()
                        .centerCrop()
                        .override(size, size)
                        .error(R.drawable.mis_default_error)
                        .into(cover);
            } else {
                cover.setImageResource(R.drawable.mis_default_error);
            }
        }
    }


}
