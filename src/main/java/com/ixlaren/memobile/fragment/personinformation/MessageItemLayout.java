/*
 * Inflates view_messageitemlayout into this RelativeLayout and keeps the ContentItemView found in
 * it. Callers set up the row's title, value and sizes through getmItemVIew().initData, so the
 * layout must contain a ContentItemView with id mCIV.
 */
package com.ixlaren.memobile.fragment.personinformation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.item.ContentItemView;

public class MessageItemLayout extends RelativeLayout {

    private ContentItemView mItemVIew;

    public MessageItemLayout(Context context) {
        super(context);
        init(context);
    }

    public MessageItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MessageItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Because attachToRoot is true, inflate returns this layout, so the lookup below searches
        // the newly added children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_messageitemlayout, this, true);
        mItemVIew = (ContentItemView) view.findViewById(R.id.mCIV);
    }


    public ContentItemView getmItemVIew() {
        return mItemVIew;
    }
}
