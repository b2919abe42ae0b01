/*
 * Backs a folder chooser list whose first row is an all-videos entry, followed by one row per
 * VideoFolder. Row 0 shows the total video count across all folders and borrows the first folder's
 * cover. Every other row is bound through FolderViewHolder after its position is shifted down by
 * one. selectedIndex picks the row that shows the indicator. setFolders replaces the folder list
 * and addFolders extends it, and both refresh the list.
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
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.MediaFolder;
import me.nereo.multi_image_selector.bean.VideoFolder;
import me.nereo.multi_image_selector.util.DisplayUtils;

/**
 * 说明: 加载资源文件夹列表的适配器
 */
@SuppressWarnings("unchecked")
public class FolderAdapter extends AbstractFolderAdapter{
    /**
     * Only real folders are stored here, so row i maps to index i - 1 and the all-videos row has
     * no entry.
     */
    private List<VideoFolder> folders = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    int selectedIndex = 0;
    int coverSize;

    //外部获取的Item
    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    /**
     * 构造加载资源文件夹列表的适配器
     * @param context 上下文
     */
    public FolderAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = context.getResources().getDimensionPixelOffset(R.dimen.mis_folder_cover_size);
    }

    @Override
    public int getCount() {
        // One extra row for the all-videos entry, so even an empty folder list shows one row.
        return folders.size() + 1;
    }

    public VideoFolder getFolder(int i) {
        // Row 0 yields null, so getItem also returns null for the all-videos row.
        if(i == 0) return null;
        else return folders.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FolderViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.mis_list_item_folder, viewGroup, false);
            holder = new FolderViewHolder(view);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }
        // A recycled view that carries no FolderViewHolder tag is returned unchanged.
        if (holder == null) return view;

        if (i == 0) {
            holder.name.setText("所有视频");
            holder.path.setText(Environment.getExternalStorageDirectory().getPath());
            holder.count.setText(String.format(Locale.getDefault(),"%d%s",countAllImages(),"部"));
            // The first folder's cover stands in for the all-videos row.
            if(folders.size() > 0){
                VideoFolder f = folders.get(0);
                if(f != null && f.cover != null){
                    // Adding 0.5 before the int cast rounds to the nearest pixel: 72.4 becomes 72
                    // and 72.6 becomes 73.
                    int size = (int) (0.5 + DisplayUtils.getDimension(context, R.dimen.mis_folder_cover_size));
                    Glide.with(context).load(new File(f.cover.path)).placeholder(R.drawable.mis_default_error).override(size,size).centerCrop().into(holder.cover);
                }else{
                    holder.cover.setImageResource(R.drawable.mis_default_error);
                }
            }
        }else{
           holder.bind(getFolder(i));
        }

        // Every bind sets the indicator explicitly, so a recycled row never keeps an old mark.
        if (selectedIndex == i) {
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    private int countAllImages(){
        // Sums the video counts of all folders; folders holding 3 and 5 videos plus one with a
        // null list give 8.
        int result = 0;
        if(folders != null && folders.size() > 0){
            for(VideoFolder folder : folders){
                // A folder whose videos list is null counts as empty.
                if(folder.videos != null) result += folder.videos.size();
            }
        }
        return result;
    }

    @Override
    public void setSelectedIndex(int index) {
        // An unchanged index skips the refresh.
        if (selectedIndex == index) return;
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void setFolders(List<? extends MediaFolder> foldList) {
        // A non-empty list is kept by reference through an unchecked cast, so its elements must be
        // VideoFolder instances, and later addFolders calls append to that same list. A null or
        // empty argument clears the current list instead.
        if(foldList != null && foldList.size() > 0){
            this.folders = (List<VideoFolder>)foldList;
        }else{
            folders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void addFolders(List foldList) {
        // A null or empty argument changes nothing but still triggers a refresh.
        if(foldList != null && foldList.size() > 0){
            if(folders != null){
                folders.addAll(foldList);
            }else{
                folders = foldList;
            }
        }
        notifyDataSetChanged();
    }

    class FolderViewHolder {
        ImageView   cover;
        TextView    name;
        TextView    path;
        TextView    count;
        ImageView   indicator;

        FolderViewHolder(View rootView) {
            this.cover      = (ImageView)rootView.findViewById(R.id.cover);
            this.name       = (TextView)rootView.findViewById(R.id.name);
            this.path       = (TextView)rootView.findViewById(R.id.path);
            this.count      = (TextView)rootView.findViewById(R.id.size);
            this.indicator   = (ImageView)rootView.findViewById(R.id.indicator);
            // Stores the holder as the row's tag so getView can reuse it for recycled views.
            rootView.setTag(this);
        }

        void bind (VideoFolder data) {
            if (data == null) return;
            name.setText(data.title);
            path.setText(data.key);

            // A null videos list is shown as zero.
            if(data.videos != null){
                count.setText(String.format(Locale.getDefault(),"%d%s",data.videos.size(),"部"));
            }else{
                count.setText("0"+"部");
            }

            if(data.cover != null){
                int size = (int) (0.5 + DisplayUtils.getDimension(context, R.dimen.mis_folder_cover_size));
                Glide.with(context).load(new File(data.cover.path)).placeholder(R.drawable.mis_default_error).override(size,size).centerCrop().into(cover);
            }else{
                cover.setImageResource(R.drawable.mis_default_error);
            }
        }
    }
}
