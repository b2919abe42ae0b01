/*
 * Builds a bottom menu: it inflates a layout holding an item container, a content layout and a
 * cancel text, then fills the container with one row for each name given. Every row and the cancel
 * text share a single click listener. A row's tag is its own name and the cancel text's tag is the
 * cancel string, so the listener can tell clicks apart by calling getTag().
 */
package com.ixlaren.memobile.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.memobile.mmuilayer.R;

import java.util.List;

/**
 * <p>底部自定义listview</p>
 */
public class BottomMenuDialog extends LinearLayout {
    private LinearLayout parentView;
    TextView mCancleTextView;
    LinearLayout mContentlayout;

    @SuppressLint("NewApi")
    public BottomMenuDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.bottom_select_list_parent_view, this, true);
        parentView = (LinearLayout) findViewById(R.id.content_wrap_view);
        mCancleTextView = (TextView) findViewById(R.id.cancleText);
        mContentlayout = (LinearLayout) findViewById(R.id.contentlayout);
    }

    /**
     * <p>设置contentlayout的gravity的值</p>
     */
    public void setContentGravity(int gravity) {
        // The cast requires mContentlayout's parent to be a LinearLayout.
        LayoutParams params = (LayoutParams) mContentlayout.getLayoutParams();
        params.gravity = gravity;
        mContentlayout.setLayoutParams(params);
    }

    /**
     * Rebuilds the rows on each call. An empty list adds no rows, but the cancel text is still
     * wired to the listener.
     */
    public void addSelectItem(List<String> names, View.OnClickListener listener) {
        if (parentView.getChildCount() != 0)
            parentView.removeAllViews();
        mCancleTextView.setTag(getResources().getString(R.string.cancel));
        mCancleTextView.setOnClickListener(listener);
        boolean isaddLine = true;
        for (int i = 0; i < names.size(); i++) {
            // Only the last row hides its bottom line.
            if (i == names.size() - 1)
                isaddLine = false;
            addItemView(names, i, listener, isaddLine);
        }
    }

    private void addItemView(List<String> names, int i, View.OnClickListener listener, boolean isaddLine) {
        String name = names.get(i);
        // The row is inflated with no parent, so the root's layout params in the XML are dropped;
        // addView below supplies MATCH_PARENT by WRAP_CONTENT.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_dialog_select_item, null);
        TextView txt = (TextView) view.findViewById(R.id.select_item_txt);
        View bottom = view.findViewById(R.id.view_bottom);
        txt.setText(name);
        view.setTag(name);
        if (listener != null)
            view.setOnClickListener(listener);

        if (isaddLine)
            bottom.setVisibility(View.VISIBLE);
        else
            bottom.setVisibility(View.GONE);
        // The background depends on the row's position. With 3 names the rows get top, center and
        // bottom2; with 1 name the single row gets bottom.
        if (i == 0) {
            if (names.size() >= 2)
                txt.setBackgroundResource(R.drawable.selector_menudialog_top);
            else
                txt.setBackgroundResource(R.drawable.selector_menudialog_bottom);
        } else if (i != 0 & i != names.size() - 1) {
            txt.setBackgroundResource(R.drawable.selector_menudialog_center);
        } else {
            txt.setBackgroundResource(R.drawable.selector_menudialog_bottom2);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        parentView.addView(view, layoutParams);

        // A 1-pixel gray divider follows every row except the last.
        if (i != names.size() - 1) {
            // 添加分割线
            TextView divider = new TextView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            divider.setLayoutParams(params);
            divider.setBackgroundResource(android.R.color.darker_gray);
            parentView.addView(divider);
        }
    }
}
