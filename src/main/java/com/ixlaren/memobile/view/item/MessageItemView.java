/*
 * Inflates the tab_my_msg_item row layout into this view and hands its child views out through
 * getters, so callers fill in the texts, icons and edit field themselves. The constructor runs
 * initUI once, and after that every field points at a view inside the inflated layout.
 */
package com.ixlaren.memobile.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.memobile.mmuilayer.R;
import com.ixlaren.memobile.view.edittext.BoundEditText;

public class MessageItemView extends BaseCustomView {

    private TextView nameTextView;
    private TextView msgCenterTextView,tv_New_tips;
    private TextView msgTextView;
    private ImageView leftIconImageView;
    private ImageView rightIconImageView;
    private ImageView rightHeadIconImageView;
    private ImageView intoImageView;
    private BoundEditText msgEditText;
    private LinearLayout msgLayout;

    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    @Override
    public void initUI(Context context) {
        // Fills in mContext and rootView, which BaseCustomView declares. With attachToRoot true,
        // inflate adds the layout as a child of this view and returns this view itself, so
        // rootView is this.
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.tab_my_msg_item, this, true);

        // The lookups come after the inflate because these ids belong to the inflated layout.
        nameTextView = (TextView) getViewById(R.id.name_tv);
        msgCenterTextView = (TextView) getViewById(R.id.msg_center_tv);
        msgTextView = (TextView) getViewById(R.id.tv_right);
        leftIconImageView = (ImageView) getViewById(R.id.img_left_icon);
        rightIconImageView = (ImageView) getViewById(R.id.img_right_icon);
        msgEditText = (BoundEditText) getViewById(R.id.msg_et);
        msgLayout = (LinearLayout) getViewById(R.id.msg_layout);
        intoImageView = (ImageView) getViewById(R.id.img_into);
        tv_New_tips = (TextView) getViewById(R.id.tv_New_tips);
        rightHeadIconImageView = (ImageView) getViewById(R.id.img_right_head_icon);
        
    }

    public TextView getTv_New_tips() {
        return tv_New_tips;
    }

    /**
     * Only swaps the field that the getter returns; the view shown in the layout stays the same.
     */
    public void setTv_New_tips(TextView tv_New_tips) {
        this.tv_New_tips = tv_New_tips;
    }

    /**
     * Returns the img_right_head_icon view, not the img_right_icon one that getRightIconImageView
     * returns.
     */
    public ImageView getRightRoundIconImageView() {
		return rightHeadIconImageView;
	}

	public TextView getNameTextView() {
        return nameTextView;
    }

    public TextView getMsgTextView() {
        return msgTextView;
    }

    public BoundEditText getMsgEditText() {
        return msgEditText;
    }

    public ImageView getRightIconImageView() {
        return rightIconImageView;
    }

    public LinearLayout getMessageLayout() {
        return msgLayout;
    }

    public TextView getMsgCenterTextView() {
        return msgCenterTextView;
    }

    public ImageView getIntoImageView() {
        return intoImageView;
    }

    public ImageView getLeftIconImageView() {
        return leftIconImageView;
    }
}
