/*
 * Lists one row per ChatSpace, showing its formatted total size, its name and a head image, and
 * keeps a separate list of the selected ChatSpace objects. Selection is matched by object equality
 * through List contains and remove, so it is recomputed correctly each time a row is rebound. The
 * selection methods do not redraw anything themselves, so callers must call notifyDataSetChange
 * for rows to show the new state. The adapter keeps the reference it was given, so getList returns
 * that same list.
 */
package com.ixlaren.memobile.activity.clearstorage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixlaren.memobile.activity.clearstorage.ClearStorageContract;
import com.ixlaren.memobile.activity.clearstorage.holder.ClearStorageHolder;
import com.ixlaren.memobile.fragment.spacemanagement.bean.ChatSpace;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.utils.file.FileUtils;
import com.ixlaren.memobile.view.clearstorageitemview.ClearStorageItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 清理空间-adapter
 *
 */

public class ClearStorageAdapter extends RecyclerView.Adapter<ClearStorageHolder> implements ClearStorageContract.IClearStorageAdapter {

    private Context mContext;
    private List<ChatSpace> mChatSpaceList;
    /**
     * Holds the selected entries in the order they were picked; selected() skips an entry that is
     * already present, so each entry appears at most once.
     */
    private List<ChatSpace> mSelects = new ArrayList<>();

    public ClearStorageAdapter(Context context, List<ChatSpace> chatSpaceList) {
        mContext = context;
        this.mChatSpaceList = chatSpaceList;
    }

    @Override
    public ClearStorageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is a new ClearStorageItemView built in code, so viewType is not used.
        ClearStorageItemView itemView = new ClearStorageItemView(mContext);
        return new ClearStorageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ClearStorageHolder holder, int position) {
        ChatSpace chatSpace = mChatSpaceList.get(position);
        ClearStorageItemView itemView = (ClearStorageItemView) holder.getItemView();
        String formatLength=FileUtils.convertFileSize(chatSpace.getTotalLength());
        itemView.setStorageSize(formatLength);
        itemView.setMembersName(chatSpace.getName());

        // The checked state is read from mSelects on every bind, so a recycled view never keeps
        // the state of the row it showed before.
        itemView.setSelect(mSelects.contains(chatSpace));

        //设置头像
        ImageManager.get().loadHeadImg(itemView.getTargetImage(), chatSpace.getId(), chatSpace.getName(), chatSpace.getType());
    }

    @Override
    public void addItems(List<ChatSpace> chatSpaces) {

    }

    @Override
    public void addItem(ChatSpace chatSpace) {

    }

    @Override
    public void insertItems(int startIndex, List<ChatSpace> chatSpaces) {

    }

    @Override
    public void insertItem(int index, ChatSpace chatSpace) {

    }

    @Override
    public ChatSpace getItem(int index) {
        return null;
    }

    @Override
    public ChatSpace removeItem(int index) {
        return null;
    }

    @Override
    public void notifyItem(int index) {

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mChatSpaceList == null ? 0 : mChatSpaceList.size();
    }

    @Override
    public List<ChatSpace> getList() {
        return mChatSpaceList;
    }

    @Override
    public void notifyDataSetChange() {
        // Passes the contract call on to RecyclerView's own full refresh; this is how selection
        // changes become visible.
        notifyDataSetChanged();
    }

    /**
     * 选中
     */
    @Override
    public void selected(int position) {
        // An index outside the list throws IndexOutOfBoundsException, as in unselected and
        // isSelected.
        ChatSpace chatSpace = mChatSpaceList.get(position);
        if (!mSelects.contains(chatSpace))
            mSelects.add(chatSpace);
    }

    /**
     * 取消选中
     */
    @Override
    public void unselected(int position) {
        ChatSpace chatSpace = mChatSpaceList.get(position);
        // Removing an entry that is not selected leaves the selection unchanged.
        mSelects.remove(chatSpace);
    }


    @Override
    public boolean isSelected(int position) {
        ChatSpace chatSpace = mChatSpaceList.get(position);
        return mSelects.contains(chatSpace);
    }

    /**
     * 是否全选
     */

    @Override
    public boolean isAllSelected() {
        // The isEmpty check makes an empty list with nothing selected report false, because
        // containsAll of an empty list would be true. Example: with 3 rows and all 3 selected the
        // result is true; with 2 of 3 selected it is false.
        return !mSelects.isEmpty() && mSelects.containsAll(mChatSpaceList);
    }

    /**
     * 获取选择列表
     */

    @Override
    public List<ChatSpace> getSelectedList() {
        // Returns the adapter's own selection list, so any change the caller makes to it changes
        // what the adapter shows as selected.
        return mSelects;
    }
}
