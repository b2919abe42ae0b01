/*
 * A row view for one file, with an icon, name text, size text and a checkbox bound by ButterKnife.
 * Each constructor goes through init, so the children exist before any setter runs. The checkbox
 * only displays state: it is made non-clickable and setSelected swaps its background image.
 */
package com.ixlaren.memobile.filepicker.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;

public class FileItemView extends LinearLayout{
    @BindView(R.id.mIcon)
    ImageView mIcon;
    @BindView(R.id.mTvName)
    TextView mTvName;
    @BindView(R.id.mTvSize)
    TextView mTvSize;
    @BindView(R.id.mChk)
    CheckBox mChk;

    public FileItemView(Context context) {
        super(context);
        init(context);
    }

    public FileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.item_elv_filemanager, this);
        ButterKnife.bind(this);
        // The row starts in the unchecked look; selection is shown only through this background,
        // not the CheckBox's checked state.
        mChk.setBackgroundResource(R.drawable.ic_my_file_unchecked);
        mChk.setClickable(false);
    }

    public void setIcon(int resId){
        mIcon.setImageResource(resId);
    }

    public void setIcon(Drawable drawable){
        mIcon.setImageDrawable(drawable);
    }

    /**
     * Does not call super, so only the checkbox background changes and the view's own selected
     * state is left as it was.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected){
            mChk.setBackgroundResource(R.drawable.ic_my_file_checked);
        } else {
            mChk.setBackgroundResource(R.drawable.ic_my_file_unchecked);
        }
    }

    public void setName(String name){
        mTvName.setText(name);
    }

    public void setSize(String size){
        mTvSize.setText(size);
    }
}
