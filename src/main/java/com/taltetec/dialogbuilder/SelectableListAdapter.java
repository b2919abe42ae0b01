/*
 * Adapter behind ListDialogBuilder's list. Each item's view type comes from BaseBean.getType, and
 * the matching BaseBean factory creates the holder. In selected mode it keeps at most one item
 * selected, tracked by selectedPosition. A click calls the listener first, then moves the
 * selection.
 */
package com.taltetec.dialogbuilder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taltetec.dialogbuilder.bean.BaseBean;
import com.taltetec.dialogbuilder.holder.BaseViewHolder;

import java.util.List;

class SelectableListAdapter<T> extends RecyclerView.Adapter {
    private Context         context;
    private List<BaseBean<T>> items;
    private ListDialogBuilder.ItemClickListener<T> listener;
    /**
     * -1 means no item is selected.
     */
    private int             selectedPosition = -1;
    private boolean         selectable;

    SelectableListAdapter(Context context, List<BaseBean<T>> itemList, ListDialogBuilder.ItemClickListener<T> listener, boolean openSelectedModel) {
        this.context = context;
        this.items = itemList;
        this.listener = listener;
        this.selectable = openSelectedModel;

        // For example, with selected items at 1 and 3 and selectable true, selectedPosition
        // becomes 1 and item 3 is cleared. When selectable is false, every item is cleared. The
        // loop needs a non-null list, even though getItemCount tolerates null.
        for (int i = 0; i < items.size(); i++) {
            BaseBean<T> bean = items.get(i);
            // 仅保留第一个已选中的条目 其余全部取消选中
            if(selectable && selectedPosition == -1 && bean.isSelected())
                selectedPosition = i;
            else bean.setSelected(false);
        }
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return BaseBean.getFactory(viewType).create(context);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        BaseBean<T> bean = items.get(position);
        holder.bind(bean);
        // Non-clickable items get a null listener, so they neither notify nor select.
        holder.setClickListener(!bean.isClickable() ? null : v -> {
            if(listener != null)
                listener.onClick(v, bean.getData());
            // position is the one captured when this row was bound.
            selectItem(position);
        });
    }

    private void selectItem(int position) {
        // Clicking the item that is already selected changes nothing. Otherwise the old item is
        // cleared, the new one set, and every row rebound.
        if(selectable && position != selectedPosition) {
            if (selectedPosition >= 0)
                items.get(selectedPosition).setSelected(false);
            items.get(position).setSelected(true);

            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }
}
