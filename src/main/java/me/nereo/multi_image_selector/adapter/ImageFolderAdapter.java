/*
 * Feeds a folder-picker list of image folders headed by one virtual all-images row. getFolderAt
 * returns the held folder at row - 1. For row 0 it returns a folder rebuilt on each call by
 * merging every held folder's images, newest first. getView draws row 0 itself with the total from
 * countImages and the first folder's cover, and passes other rows to ImageFolderViewHolder.bind.
 * selectedIndex picks the row that shows the indicator.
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
import me.nereo.multi_image_selector.util.DisplayUtils;

/**
 * 图片文件夹Adapter
 */

public class ImageFolderAdapter extends AbstractFolderAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Holds the caller's list from setFolders directly; setting null or an empty list clears this
     * list in place.
     */
    private List<ImageFolder> folders = new ArrayList<>();
    /**
     * Row that shows the indicator; held folder k sits at row k + 1.
     */
    int selectedIndex = 0;
    int coverSize;

    public ImageFolderAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.mis_folder_cover_size);
    }

    @Override
    public int getCount() {
        // One extra row holds the all-images entry, so 5 folders give 6 rows.
        return folders.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getFolderAt(position);
    }

    /**
     * Row 0 is rebuilt from scratch on every call; row p returns folders[p - 1], and rows past the
     * count throw from the list.
     */
    public ImageFolder getFolderAt(int position) {
        if (position == 0) {
            return buildAllImagesFolder();
        }
        return folders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ImageFolderViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.mis_list_item_folder, viewGroup, false);
            holder = new ImageFolderViewHolder(view);
        } else {
            holder = (ImageFolderViewHolder) view.getTag();
        }
        // A recycled view without the holder tag comes back unbound.
        if (holder == null) return view;

        // Row 0 shows the all-images label, the external storage root as its path and the summed
        // image count; its cover is the first held folder's cover rather than the newest image.
        if (position == 0) {
            holder.name.setText(R.string.mis_folder_all);
            holder.path.setText(Environment.getExternalStorageDirectory().getPath());
            holder.size.setText(String.format(Locale.getDefault(), "%d%s", countImages(), context.getResources().getString(R.string.mis_photo_unit)));
            // The cover is set only when at least one folder is held; a first folder without a
            // cover gets the error drawable.
            if (folders.size() > 0) {
                ImageFolder firstFolder = folders.get(0);
                if (firstFolder != null && firstFolder.cover != null) {
                    // Rounded to the nearest pixel by adding 0.5, so 63.6 gives 64; the
                    // placeholder shows until Glide finishes.
                    int size = (int) (0.5 + DisplayUtils.getDimension(context, R.dimen.mis_folder_cover_size));
                    Glide.with(context)
                            .load(new File(firstFolder.cover.path))
                            .placeholder(R.drawable.mis_default_error)
                            .override(size, size)
                            .centerCrop()
                            .into(holder.cover);
                } else {
                    holder.cover.setImageResource(R.drawable.mis_default_error);
                }
            }
        } else {
            holder.bind(getFolderAt(position));
        }
        // Set both ways on every bind, because a recycled row may carry the indicator from another
        // position.
        if (selectedIndex == position) {
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Merges the images of all held folders into a new list, leaving the held folders' order
     * alone, then sorts newest first. Each held folder must return a non-null list from getItems,
     * since that list is passed straight to addAll.
     */
    private ImageFolder buildAllImagesFolder() {
        List<ImageItem> totalList = new ArrayList<>();
        if (folders != null && folders.size() > 0) {
            for (MediaFolder mediaFolder : folders) {
                if (mediaFolder instanceof ImageFolder) {
                    ImageFolder imageFolder = (ImageFolder) mediaFolder;
                    totalList.addAll(imageFolder.getItems());
                }
            }
        }
        Collections.sort(totalList, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                return compareByDate((ImageItem) o, (ImageItem) o2);
            }

            public int compareByDate(ImageItem imageL, ImageItem imageR) {
                // Larger times come first, so times 5, 9, 7 sort to 9, 7, 5; equal times keep
                // folder order because Collections.sort is stable.
                return imageL.time > imageR.time ? -1 : (imageL.time < imageR.time) ? 1 : 0;
            }
        });
        ImageFolder folder = new ImageFolder();
        folder.images = totalList;
        folder.title = "所有图片";
        return folder;
    }

    /**
     * Sums the image counts over the held folders for row 0, giving zero when none are held.
     */
    private int countImages() {
        int result = 0;
        if (folders != null && folders.size() > 0) {
            for (ImageFolder imageFolder : folders) {
                // A folder without an image list adds nothing to the count, as in bind.
                if (imageFolder.images != null) result += imageFolder.images.size();
            }
        }
        return result;
    }

    /**
     * Caches the child views of one folder row and stores itself as the row's tag for reuse.
     */
    class ImageFolderViewHolder {
        ImageView cover;
        TextView name;
        TextView path;
        TextView size;
        ImageView indicator;

        ImageFolderViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.cover);
            name = (TextView) view.findViewById(R.id.name);
            path = (TextView) view.findViewById(R.id.path);
            size = (TextView) view.findViewById(R.id.size);
            indicator = (ImageView) view.findViewById(R.id.indicator);
            view.setTag(this);
        }

        void bind(ImageFolder data) {
            if (data == null) return;
            name.setText(data.title);
            path.setText(data.key);
            // A null image list shows an asterisk before the unit instead of a number.
            if (data.images != null) {
                size.setText(String.format("%d%s", data.images.size(), context.getResources().getString(R.string.mis_photo_unit)));
            } else {
                size.setText("*" + context.getResources().getString(R.string.mis_photo_unit));
            }

            // 显示封面
            if (data.cover != null) {
                // The cover file comes from the folder's cover item; a folder without one gets the
                // error drawable below.
                int size = (int) (0.5 + DisplayUtils.getDimension(context, R.dimen.mis_folder_cover_size));

                // 显示图片
                Glide.with(context).load(new File(data.cover.path))
                        .placeholder(R.drawable.mis_default_error)
                        .override(size, size)
                        .centerCrop()
                        .into(cover);
            } else {
                cover.setImageResource(R.drawable.mis_default_error);
            }
        }
    }


    @Override
    public void setSelectedIndex(int i) {
        // An unchanged index causes no redraw.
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
    public void setFolders(List<? extends MediaFolder> data) {
        if (data != null && data.size() > 0) {
            // This is an unchecked cast: elements are cast to ImageFolder only when read, so pass
            // only lists of ImageFolder.
            this.folders = (List<ImageFolder>) data;
        } else {
            this.folders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void addFolders(List data) {
        // Null or empty input just redraws; otherwise the entries are appended to the held list,
        // which may be the caller's own list from setFolders.
        if (data != null && data.size() > 0) {
            if (this.folders != null) {
                this.folders.addAll(data);
            } else {
                this.folders = data;
            }
        }
        notifyDataSetChanged();
    }
}
