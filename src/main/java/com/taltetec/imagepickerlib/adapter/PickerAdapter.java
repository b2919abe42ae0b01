/*
 * Feeds a list of SelectedImageBean items to a RecyclerView. The create, bind, attach and detach
 * callbacks each delegate to a public method, so a subclass can change one step without touching
 * the framework override. By default every row gets a RecentImageViewHolder that binds the bean at
 * its position. The adapter keeps its own list of bean references and appends to it with addItems.
 * It answers pick queries by scanning each bean's picked flag, so counts follow whatever the
 * holders toggled on those shared beans.
 */
package com.taltetec.imagepickerlib.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taltetec.imagepickerlib.model.SelectedImageBean;
import com.taltetec.imagepickerlib.holder.BaseViewHolder;
import com.taltetec.imagepickerlib.holder.RecentImageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PickerAdapter<B extends SelectedImageBean> extends RecyclerView.Adapter<BaseViewHolder<? extends View, B>> {

    /**
     * References are copied in, so later changes to a caller's list are not seen here, but the
     * bean objects themselves are shared.
     */
    private final List<B> items = new ArrayList<>();
    private Context context;

    public PickerAdapter(Context context, List<B> itemList) {
        this.context = context;
        // A null or empty list leaves the adapter empty instead of failing.
        if (itemList != null && !itemList.isEmpty()) {
            items.addAll(itemList);
        }
    }

    @Override
    public BaseViewHolder<? extends View, B> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public BaseViewHolder<? extends View, B> createItemHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, and the holder is built on the adapter's context rather than the
        // parent's.
        return new RecentImageViewHolder<>(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder<? extends View, B> holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(BaseViewHolder<? extends View, B> holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder<? extends View, B> holder) {
        attachHolder(holder);
    }

    public void attachHolder(BaseViewHolder<? extends View, B> holder) {
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder<? extends View, B> holder) {
        detachHolder(holder);
    }

    public void detachHolder(BaseViewHolder<? extends View, B> holder) {
        holder.onDetached();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<B> itemList) {
        // start is read before appending so the notification covers exactly the new rows: with 5
        // items and 3 added, positions 5 to 7 are reported. itemList must not be null.
        int start = items.size();
        int count = itemList.size();
        items.addAll(itemList);
        notifyItemRangeInserted(start, count);
    }

    public B getItem(int position) {
        // Throws for a position outside 0 to size-1.
        return items.get(position);
    }

    /**
     * 统计当前集合中已选中的项目
     */
    public int countPicked() {
        int pickCount = 0;
        for (B bean : items) {
            if (bean.isPicked()) {
                ++pickCount;
            }
        }
        return pickCount;
    }

    /**
     * 返回已选中的数据集
     */
    @NonNull
    public List<B> getPickedItems() {
        // Returns a new list in adapter order; its beans are the same objects the adapter holds.
        List<B> selectedBeanList = new ArrayList<>();
        for (B b : items) {
            if (b.isPicked()) {
                selectedBeanList.add(b);
            }
        }
        return selectedBeanList;
    }
}
