/*
 * RecyclerView adapter that draws each GroupFile as a row. A row holds an icon chosen from the
 * lowercased file type, the name, the formatted size, the owner, the creation time and a
 * downloaded marker. The adapter keeps the list it was given by reference, so changes the caller
 * makes to it appear after a notify call. A row click goes to the OnPreviewFileListener with the
 * file, the row layout and the position, and setItemDownloadSuccess can later mark that position
 * as downloaded.
 */
package com.ixlaren.memobile.fragment.groupfileshare.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.addressBook.response.GroupFileInfo;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.groupfileshare.bean.GroupFile;
import com.ixlaren.memobile.manager.FileIconManager;
import com.ixlaren.memobile.utils.file.FileUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.mmbusinesslogiclayer.utils.DateUtils;

import java.util.List;

public class GroupFileShareAdapter extends RecyclerView.Adapter<GroupFileShareAdapter.GroupFileShareViewHolder> {
    private final Context mContext;
    private final List<GroupFile> mFiles;
    /**
     * Null until setOnPreviewFileListener is called, and row clicks are ignored while it is null.
     */
    OnPreviewFileListener listener;
    public void setOnPreviewFileListener(OnPreviewFileListener listener){
        this.listener=listener;
    }
    public GroupFileShareAdapter(Context mContext, List<GroupFile> groupFileInfos) {
        this.mContext = mContext;
        this.mFiles = groupFileInfos;
    }

    @Override
    public GroupFileShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_groupfileshare, parent,false);
        return new GroupFileShareViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    @Override
    public void onBindViewHolder(GroupFileShareViewHolder holder, final int position) {
        final GroupFile groupFile = mFiles.get(position);
        String type = groupFile.getFileType();
        // Lowercasing makes the icon lookup case-insensitive, so "PDF" and "pdf" get the same
        // icon.
        type = type.toLowerCase();
        int appIconResId = FileIconManager.getAppIconResId(type);
        holder.mFileIcon.setImageResource(appIconResId);
        holder.mFileName.setText(groupFile.getName());
        holder.mFileSize.setText(FileUtils.convertFileSize(groupFile.getLength()));
        holder.mTvUserName.setText(groupFile.getOwnerName());
        String createTime = DateUtils.buildTimeSimple(groupFile.getCreateTime());
        holder.mTvTime.setText(createTime);
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    // Reads the list again at click time with the position captured at bind, so it
                    // passes whichever item sits at that index when the click happens.
                    listener.onFilePreview(mFiles.get(position),holder.mLayout,position);
                }
            }
        });
        //判断是否下载完成
        String localPath = groupFile.getLocalPath();
        // An empty local path hides the marker. INVISIBLE, rather than GONE, keeps the marker's
        // space in the row either way.
        if(StringUtils.isEmpty(localPath)){
            holder.mIsDownloaded.setVisibility(View.INVISIBLE);
        }else {
            holder.mIsDownloaded.setVisibility(View.VISIBLE);
        }
    }
    public  void setItemDownloadSuccess(int index){
        GroupFile groupFile = mFiles.get(index);
        // The text is only a non-empty marker, not a real path. It makes onBindViewHolder show the
        // downloaded icon when notifyItemChanged rebinds this row.
        groupFile.setLocalPath("downloaded");
        mFiles.set(index, groupFile);
        notifyItemChanged(index);
    }
    public interface OnPreviewFileListener{
        /**
         * The adapter passes a GroupFile here, so GroupFile must be a subtype of GroupFileInfo for
         * this call to compile.
         */
        void onFilePreview(GroupFileInfo groupFileInfo,View view,int position);
    }

    public class GroupFileShareViewHolder extends RecyclerView.ViewHolder {
        ImageView mFileIcon;
        TextView mFileName;
        TextView mFileSize;
        TextView mTvTime;
        ImageView mIsDownloaded;
        LinearLayout mLayout;
        TextView mTvUserName;
        /**
         * Looks up every child view once per holder, so binding a row only sets values.
         */
        public GroupFileShareViewHolder(View itemView) {
            super(itemView);
            mFileIcon= (ImageView)itemView.findViewById(R.id.mFileIcon);
            mFileName= (TextView)itemView.findViewById(R.id.mFileName);
            mFileSize= (TextView)itemView.findViewById(R.id.mFileSize);
            mTvUserName= (TextView)itemView.findViewById(R.id.mTvUserName);
            mTvTime= (TextView)itemView.findViewById(R.id.mTvTime);
            mIsDownloaded= (ImageView)itemView.findViewById(R.id.mIsDownloaded);
            mLayout = (LinearLayout)itemView.findViewById(R.id.mLayout);
        }
    }
}
