/*
 * Displays a vertical list of selectable text rows inside an inflated container. Each
 * addSelectItem overload clears the container and then adds rows through addItemView. Each row's
 * tag is its name, and its bottom line is shown on every row except the last.
 */
package com.ixlaren.memobile.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.mmuilayer.R;

import java.util.List;

/**
 * <p>选择项列表</p>
 */
public class SelectItemListView extends RelativeLayout {
    private LinearLayout parentView;

    @SuppressLint("NewApi")
    public SelectItemListView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_list_parent, this, true);
        parentView = (LinearLayout) findViewById(R.id.content_wrap_view);
    }

    /**
     * Replaces the list with one row that has no bottom line.
     */
    public void addSelectItem(String name, View.OnClickListener listener) {
        if (parentView.getChildCount() != 0)
            parentView.removeAllViews();
        addItemView(name, listener, false);
    }

    public void addSelectItem(List<String> names, List<View.OnClickListener> listeners) {
        if (parentView.getChildCount() != 0)
            parentView.removeAllViews();
        // The names and listeners are paired by index. If the two lists differ in size, the
        // container stays empty after being cleared.
        if (names.size() == listeners.size()) {
            boolean isaddLine = true;
            for (int i = 0; i < names.size(); i++) {
                if (i == names.size() - 1)
                    isaddLine = false;
                String name = names.get(i);
                View.OnClickListener listener = listeners.get(i);
                addItemView(name, listener, isaddLine);
            }
        }
    }

    /**
     * All rows share one listener, which can tell them apart by reading the clicked view's tag.
     */
    public void addSelectItem(List<String> names, View.OnClickListener listener) {
        if (parentView.getChildCount() != 0)
            parentView.removeAllViews();
        boolean isaddLine = true;
        for (int i = 0; i < names.size(); i++) {
            if (i == names.size() - 1)
                isaddLine = false;
            String name = names.get(i);
            addItemView(name, listener, isaddLine);
        }
    }

    private void addItemView(String name, View.OnClickListener listener, boolean isaddLine) {
        // The row is inflated with no parent, so addView below supplies its width and height.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_diaglog_select, null);
        TextView txt = (TextView) view.findViewById(R.id.select_item_txt);
        View bottom = view.findViewById(R.id.view_bottom);
        txt.setText(name);
        view.setTag(name);
        // With a null listener, the row gets no click handler.
        if (listener != null)
            view.setOnClickListener(listener);

        if (isaddLine)
            bottom.setVisibility(View.VISIBLE);
        else
            bottom.setVisibility(View.GONE);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        parentView.addView(view, layoutParams);
    }
}
