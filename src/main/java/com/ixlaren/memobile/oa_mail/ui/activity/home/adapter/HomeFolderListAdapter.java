/*
 * Feeds a RecyclerView with folder beans, using one HomeFolderListHolder per row. The adapter
 * keeps the list it was given or that updateFolderList refills, and binds each position's bean
 * into its holder. getFolderList hands out cloned beans, while updateFolder swaps a matching bean
 * in place.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homefolderlistbean.HomeFolderListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.home.holder.homefolerlistholder.HomeFolderListBaseHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.home.holder.homefolerlistholder.HomeFolderListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱文件夹列表Adapter
 */
public class HomeFolderListAdapter extends RecyclerView.Adapter<HomeFolderListBaseHolder> {
    //数据源
    private List<HomeFolderListBaseBean> mFolderList;
    private Context mContext;

    public HomeFolderListAdapter(Context context, List<HomeFolderListBaseBean> folderList) {
        mContext = context;
        mFolderList = folderList;
        if (mFolderList != null && !mFolderList.isEmpty()){
            //数据源更新提示
            notifyDataSetChanged();
        }
    }

    @Override
    public HomeFolderListBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeFolderListHolder(mContext);
    }

    @Override
    public void onBindViewHolder(HomeFolderListBaseHolder holder, int position) {
        holder.setData(mFolderList.get(position));
    }

    @Override
    public int getItemCount() {
        // A missing list counts as zero rows, so the adapter works before any data arrives.
        return mFolderList == null ? 0 : mFolderList.size();
    }

    /**
     * 更新文件夹列表数据
     */
    public void updateFolderList(List<HomeFolderListBaseBean> folderList) {
        if (mFolderList == null) {
            mFolderList = new ArrayList<>();
        }
        // Replaces the folders already shown. A null folderList throws.
        if (mFolderList != folderList) {
            // When folderList is the adapter's own list, clearing first would empty both lists. In
            // that case the copy is skipped and only the refresh runs.
            mFolderList.clear();
            mFolderList.addAll(folderList);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取列表指定数据
     */
    @Nullable
    public HomeFolderListBaseBean getFolderListItem(int position) {
        // Returns null only when no list was ever set. A position outside 0 to size-1 throws from
        // List.get.
        return mFolderList == null ? null : mFolderList.get(position);
    }


    /**
     * 获取文件夹列表数据
     */
    public List<HomeFolderListBaseBean> getFolderList() {
        List<HomeFolderListBaseBean> folderList = new ArrayList<>();
        if (mFolderList != null) {
            for (HomeFolderListBaseBean folderListBaseBean : mFolderList) {
                // clone may return null, and such items are left out, so the result can be shorter
                // than the list being shown.
                HomeFolderListBaseBean homeFolderListBaseBean = folderListBaseBean.clone();
                if (homeFolderListBaseBean != null){
                    folderList.add(homeFolderListBaseBean);
                }
            }
        }
        return folderList;
    }

    /**
     * 更新文件夹数据
     */
    public void updateFolder(HomeFolderListBaseBean folderListBaseBean) {
        // Requires a list to be set already. Only the first bean equal to the argument is
        // replaced. With no match nothing changes, but the whole list is still redrawn.
        for (int i = 0; i < mFolderList.size(); i++) {
            HomeFolderListBaseBean contrastBean = mFolderList.get(i);
            if (contrastBean.equals(folderListBaseBean)){
                mFolderList.set(i, folderListBaseBean);
                break;
            }
        }
        notifyDataSetChanged();
    }
}
