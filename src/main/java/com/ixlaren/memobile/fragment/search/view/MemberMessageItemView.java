/*
 * Builds a search-result row entirely in code: an avatar on the left, a gray name beside the
 * avatar's top, a black message under the name, and a gray time at the right edge level with the
 * avatar's top. The constructor first turns dp sizes into pixels and loads the press color. It
 * then creates and places the children, so the setters and getMemberHead work only after
 * construction. Callers fill the row through the three text setters and load the picture into the
 * view that getMemberHead returns.
 */
package com.ixlaren.memobile.fragment.search.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.image.AvatarView;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.IdUtil;

public class MemberMessageItemView extends BaseItemView {

    private AvatarView mMemberImg;
    private TextView mMemberName;
    private TextView mMemberMessage;
    private TextView mMemberMessageTime;

    private int mPadding;
    private int mImgSide;
    private int mGrayColor;
    private int mLeftMargin;
    private int mTopMargin;
    private ColorStateList mColorStateList;

    public MemberMessageItemView(Context context) {
        super(context);
        // initData must run first, because initViews reads the pixel sizes, the gray color and the
        // color state list that it sets.
        initData();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        // No layout id is given; every child is created in initViews instead of being inflated.
        return 0;
    }

    private void initData() {
        mPadding = DensityUtil.dip2pxInt(getContext(), 10.0F);
        mImgSide = DensityUtil.dip2pxInt(getContext(), 40.0F);
        mGrayColor = Color.parseColor("#FFB9B9B9");
        mLeftMargin = DensityUtil.dip2pxInt(getContext(), 10.0F);
        mTopMargin = DensityUtil.dip2pxInt(getContext(), 5.0F);
        mColorStateList = getResources().getColorStateList(R.color.selector_search_item_click_bg);
    }

    private void initViews() {
        setPadding(mPadding, mPadding, mPadding, mPadding);

        // The ripple is set only from API 21 on, where RippleDrawable exists, and only if the
        // selector loaded. Otherwise the default background stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != mColorStateList) {
            // With null content and a white ColorDrawable as the mask, the ripple shows only while
            // pressed and is bounded to the row's rectangle.
            RippleDrawable rippleDrawable = new RippleDrawable(mColorStateList, null, new ColorDrawable(Color.WHITE));
            setBackgroundDrawable(rippleDrawable);
        }

        mMemberImg = new AvatarView(getContext());
        // An id is needed because the name and time views are placed relative to the avatar by id.
        mMemberImg.setId(IdUtil.generateOnlyId());
        RelativeLayout.LayoutParams memberImgParams = new RelativeLayout.LayoutParams(mImgSide, mImgSide);
        mMemberImg.setLayoutParams(memberImgParams);
        addView(mMemberImg);

        mMemberName = new TextView(getContext());
        // The message view aligns to the name by this id; the message and time views get no id
        // because no rule refers to them.
        mMemberName.setId(IdUtil.generateOnlyId());
        mMemberName.setTextColor(mGrayColor);
        mMemberName.setTextSize(15);
        RelativeLayout.LayoutParams memberNameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The name sits right of the avatar with its top aligned and a 10dp gap.
        memberNameParams.addRule(RelativeLayout.RIGHT_OF, mMemberImg.getId());
        memberNameParams.addRule(RelativeLayout.ALIGN_TOP, mMemberImg.getId());
        memberNameParams.leftMargin = mLeftMargin;
        mMemberName.setLayoutParams(memberNameParams);
        addView(mMemberName);

        mMemberMessage = new TextView(getContext());
        mMemberMessage.setTextColor(Color.BLACK);
        mMemberMessage.setTextSize(17);
        RelativeLayout.LayoutParams memberMessageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Because the message aligns its left edge with the name, it also stays clear of the
        // avatar, 5dp below the name.
        memberMessageParams.addRule(RelativeLayout.ALIGN_LEFT, mMemberName.getId());
        memberMessageParams.addRule(RelativeLayout.BELOW, mMemberName.getId());
        memberMessageParams.topMargin = mTopMargin;
        mMemberMessage.setLayoutParams(memberMessageParams);
        addView(mMemberMessage);

        mMemberMessageTime = new TextView(getContext());
        mMemberMessageTime.setTextColor(mGrayColor);
        mMemberMessageTime.setTextSize(15);
        RelativeLayout.LayoutParams memberMessageTimeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        memberMessageTimeParams.addRule(RelativeLayout.ALIGN_TOP, mMemberImg.getId());
        // Only the right edge and the avatar's top place the time; no rule links it to the name.
        memberMessageTimeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mMemberMessageTime.setLayoutParams(memberMessageTimeParams);
        addView(mMemberMessageTime);
    }

    public void setMemberName(String memberName) {
        mMemberName.setText(memberName);
    }

    /**
     * Takes a CharSequence, unlike the other setters, so spanned text keeps its styling.
     */
    public void setMemberMessage(CharSequence message) {
        mMemberMessage.setText(message);
    }

    public void setMemberMessageTime(String messageTime) {
        mMemberMessageTime.setText(messageTime);
    }

    /**
     * The avatar is handed out as a plain ImageView so callers can load an image into it.
     */
    public ImageView getMemberHead() {
        return mMemberImg;
    }
}
