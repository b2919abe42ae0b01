/*
 * A popup list of text rows, one per OptionItem, shown below an anchor view. Tapping a row closes
 * the popup and then passes the row's text and position to the LoadFileService listener.
 */
package com.vincent.loadfilelibrary.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlaren.memobile.fileload.LoadFileService;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of options under a top bar button; a tap reports the option's text and index
 * and closes the list.
 */
public class OptionsPopup extends PopupWindow {

    private final LinearLayout list;
    /**
     * Items are kept in the order added; a row's position is its index in this list.
     */
    private final List<OptionItem> items = new ArrayList<>();
    private LoadFileService.OnTopBarOptionClickListener listener;

    public OptionsPopup(Context context, int width, int height) {
        super(width, height);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        setContentView(list);
        // Focusable, outside-touchable and a background drawable together let a tap outside the
        // list close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addItem(OptionItem item) {
        // The index is captured before adding, so the first item gets 0 and the third gets 2.
        final int index = items.size();
        items.add(item);
        TextView row = new TextView(list.getContext());
        row.setText(item.getText());
        row.setPadding(32, 24, 32, 24);
        row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        row.setOnClickListener(v -> {
            // The popup is dismissed before the listener runs, so the listener sees it already
            // closed.
            dismiss();
            if (listener != null) {
                listener.onClick(item.getText(), index);
            }
        });
        list.addView(row);
    }

    public void setOnOptionClickListener(LoadFileService.OnTopBarOptionClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // Shows the list directly below the anchor, aligned to its left edge.
        showAsDropDown(anchor);
    }
}
