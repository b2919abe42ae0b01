/*
 * Shows a list of forward targets in a RecyclerView, each row with a name and a head image.
 * Tapping a row removes that target and notifies the removal. setTargets keeps the caller's list
 * object itself, so removals also change that list. getTargets hands back a copy.
 */
package com.ixlaren.memobile.view.forwardSureView;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixlaren.memobile.activity.chat.bean.SimpleTarget;
import com.ixlaren.memobile.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class ForwardSureTargetAdapter extends RecyclerView.Adapter<ForwardSureTargetHolder> {

    private List<SimpleTarget> mTargetList;

    @Override
    public ForwardSureTargetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ForwardSureTargetHolder(parent);
    }

    @Override
    public void onBindViewHolder(final ForwardSureTargetHolder holder, int position) {
        SimpleTarget target = mTargetList.get(position);
        holder.setTargetName(target.getTargetName());
        ImageManager.get().loadHeadImg(holder.getTargetImage(), target.getTargetId(), target.getTargetName(), target.getChatType().getCode());
        holder.setOnClickListener(v -> {
            // The position is read at click time, because earlier removals shift rows and make the
            // bound position stale.
            int adapterPosition = holder.getAdapterPosition();
            // 已被移除的条目再次点击时不处理
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // Removing the item and then notifying it keeps the list and the RecyclerView in step;
            // ForwardSureView listens for this removal.
            mTargetList.remove(adapterPosition);
            notifyItemRemoved(adapterPosition);
        });
    }

    @Override
    public int getItemCount() {
        // Before setTargets runs, the list is null, and the count is 0.
        return mTargetList == null ? 0  : mTargetList.size();
    }

    /**
     * 设置目标集合
     */
    void setTargets(List<SimpleTarget> targetList) {
        this.mTargetList = targetList;
        notifyDataSetChanged();
    }

    /**
     * 获取目标集合
     */
    List<SimpleTarget> getTargets() {
        // The copy reflects removals made so far, and changing it does not touch the adapter's
        // list.
        return new ArrayList<>(mTargetList);
    }

}
