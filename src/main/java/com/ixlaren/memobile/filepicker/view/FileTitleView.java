/*
 * A group header row for the expandable list: it inflates a layout with an arrow image and a title
 * text, binds them with ButterKnife, and lets the caller set the text and show the arrow open or
 * closed. Each constructor calls init, so the children are bound before the setters are used.
 */
package com.ixlaren.memobile.filepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;

public class FileTitleView extends LinearLayout{
    @BindView(R.id.mIvArrow)
    ImageView mIvArrow;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;


    public FileTitleView(Context context) {
        super(context);
        init(context);
    }

    public FileTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FileTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.item_elv_title_filemanager, this);
        ButterKnife.bind(this);
    }

    public void setTitle(String title){
        mTvTitle.setText(title);
    }

    /**
     * Only swaps the arrow image; it does not expand or collapse any group itself.
     */
    public void setOpen(boolean isOpened){
        if (isOpened) {
            mIvArrow.setImageResource(R.drawable.ic_arrow_expend_open);
        } else {
            mIvArrow.setImageResource(R.drawable.ic_arrow_expend_close);
        }
    }
}
