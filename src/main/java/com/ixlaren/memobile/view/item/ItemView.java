/*
 * Inflates the same row layout that ContentItemView uses and binds part of its children, but
 * applies no bean, listeners or sizing. Callers reach the title, hint, right text, head image,
 * switch and left check box through getters and set them directly.
 */
package com.ixlaren.memobile.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.edittext.EdittextLayoutView;

/**
 * The plain row: the views of {@link ContentItemView} without the notice image, the scale image
 * layout, the content layout and the unread count; callers fill its views themselves.
 */
public class ItemView extends LinearLayout {

    @BindView(R.id.rootlayout)
    LinearLayout mRootlayout;
    @BindView(R.id.switchButton)
    IOSSwitchButton mSwitchButton;
    @BindView(R.id.chkItem)
    CheckBox mLeftCheckBox;
    @BindView(R.id.titleTextView)
    TextView mTitleTextView;
    @BindView(R.id.hintTextView)
    TextView mHintTextView;
    @BindView(R.id.noticeTextView)
    TextView mNoticeTextView;
    @BindView(R.id.rightFirstTextView)
    TextView mRightFirstTextView;
    @BindView(R.id.headImgeView)
    ImageView mImageView;
    @BindView(R.id.rightSecondImgeView)
    ImageView mRightSecondImgeView;
    @BindView(R.id.rightFirstImgeView)
    ImageView mRightFirstImageView;
    @BindView(R.id.rightFirstButton)
    Button mRightFirstButton;
    /**
     * The right layout, the scale image and the edit box are bound but have no getter, so outside
     * code can reach only the six views returned below.
     */
    @BindView(R.id.rightLayout)
    LinearLayout mRightLayout;
    @BindView(R.id.rightCenterScaleImgeView)
    ImageView mRightCenterScaleImgeView;
    @BindView(R.id.edtLayout)
    EdittextLayoutView mContentEditLayout;

    public ItemView(Context context) {
        // Code-built rows pass null attrs here, so they go through the same inflate and bind as
        // rows built from XML.
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Children of the layout that are not bound here still sit in the row, in whatever state
        // the XML gives them, because nothing in this class hides them.
        LayoutInflater.from(context).inflate(R.layout.view_content_item, this, true);
        ButterKnife.bind(this);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public TextView getHintTextView() {
        return mHintTextView;
    }

    public TextView getRightFirstTextView() {
        return mRightFirstTextView;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public IOSSwitchButton getSwitchButton() {
        return mSwitchButton;
    }

    public CheckBox getLeftCheckBox() {
        return mLeftCheckBox;
    }
}
