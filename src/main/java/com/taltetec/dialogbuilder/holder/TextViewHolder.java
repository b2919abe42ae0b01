/*
 * Row holder that renders a TextBean into a ListDialogItemView: title, optional color, size and
 * selection icon, and the selected state. The whole row is what takes clicks.
 */
package com.taltetec.dialogbuilder.holder;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltetec.dialogbuilder.bean.TextBean;
import com.taltetec.dialogbuilder.widget.ListDialogItemView;

public class TextViewHolder<T> extends BaseViewHolder<T, ListDialogItemView, TextBean<T>> {

    @Override
    View getClickableView(ListDialogItemView itemView) {
        // The whole row receives clicks, not only its title.
        return asView(itemView);
    }

    @Override
    protected void bindView(TextBean<T> data, ListDialogItemView itemView) {
        bindText(data, itemView);
    }

    @Override
    protected void initView(ListDialogItemView itemView) {
        setupLayout(itemView);
    }

    public TextViewHolder(Context context) {
        super(new ListDialogItemView(context));
    }

    protected void setupLayout(ListDialogItemView itemView) {
        // Rows fill the list width and wrap their height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        itemView.setLayoutParams(lp);
    }

    protected void bindText(TextBean<T> data, ListDialogItemView itemView) {
        TextView mTitle = itemView.getTitleView();

        // Zero or unset values are skipped, leaving the view's current color, size or icon in
        // place.
        if (data.getTextColor() != 0) {
            mTitle.setTextColor(data.getTextColor());
        }
        if (data.getTextSize() > 0) {
            // TextView.setTextSize reads the number as sp, so 16 means 16sp.
            mTitle.setTextSize(data.getTextSize());
        }
        if (data.getSelectResId() != 0) {
            itemView.setSelectIconResource(data.getSelectResId());
        }

        mTitle.setText(data.getTitle());
        // Selection is applied on every bind, so it always follows the bean's flag.
        itemView.setSelected(data.isSelected());
    }

    View asView(ListDialogItemView itemView) {
        return itemView;
    }

    @Override
    boolean shouldSetClickable() {
        return true;
    }
}
