/*
 * Card row for the Mine page list: initUI inflates the card layout into this view and binds its
 * fields, then initData fills them from the row bean, sets the avatar and routes a click on the
 * card to the listener carried by that bean. Each bind replaces the previous click handler.
 */
package com.ixlaren.memobile.fragment.mysettings.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.select.MutiTypeSelectUtils;
import com.ixlaren.memobile.fragment.mysettings.bean.InfoCardBean;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.item.bean.AddressHeadImgeSettings;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

/**
 * 我的页面顶部的个人信息卡片: 头像, 姓名, 公司, 职位, 邮箱; 点击整张卡片回调 ITEM。
 */
public class InfoCardView extends LinearLayout implements IItemView {

    @BindView(R.id.companyNameTv)
    TextView mCompanyNameTv;
    @BindView(R.id.userImg)
    ImageView mUserImg;
    @BindView(R.id.nameTv)
    TextView mNameTv;
    @BindView(R.id.postionTv)
    TextView mPostionTv;
    @BindView(R.id.emailTv)
    TextView mEmailTv;

    public InfoCardView(Context context) {
        super(context);
        initUI(context);
    }

    public InfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        // The card takes full width and wraps its height before any parent sets its params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_info_card, this, true);
        // Binding must follow the inflate, since the bound ids exist only in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initSelectUtils(MutiTypeSelectUtils selectUtils) {
    }

    /**
     * Takes an InfoCardBean; a plain row bean shows only its title as the name.
     */
    @Override
    public void initData(final AddressItemBean bean) {
        if (bean instanceof InfoCardBean) {
            InfoCardBean cardBean = (InfoCardBean) bean;
            mNameTv.setText(cardBean.getUserName());
            setTextOrGone(mCompanyNameTv, cardBean.getCompanyName());
            setTextOrGone(mPostionTv, cardBean.getPostionName());
            setTextOrGone(mEmailTv, cardBean.getEmilName());
        } else {
            // Only the name is set here; company, position and e-mail keep whatever a previous
            // bind left in them.
            mNameTv.setText(bean.getTitle());
        }
        // The bean must carry avatar settings, since they are read without a null check.
        AddressHeadImgeSettings settings = bean.getHeadImgeSettings();
        // A positive value sets both the width and the height of the avatar, so 120 gives a 120 by
        // 120 pixel view; zero or less keeps the layout's size.
        if (settings.getHeadImgRadius() > 0) {
            ViewGroup.LayoutParams lp = mUserImg.getLayoutParams();
            lp.width = settings.getHeadImgRadius();
            lp.height = settings.getHeadImgRadius();
            mUserImg.setLayoutParams(lp);
        }
        // A nonzero drawable id shows a bundled image; otherwise the avatar is loaded by user id
        // and name as a USER chat.
        if (settings.getHeadImgDrawableId() != 0) {
            mUserImg.setImageResource(settings.getHeadImgDrawableId());
        } else {
            ImageManager.get().loadHeadImg(mUserImg, settings.getHeadImgUserId(),
                    settings.getHeadImgUserName(), ChatType.USER.getCode());
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getOnItemListener() != null) {
                    bean.getOnItemListener().onItemClick(ClickTypeEnum.ITEM, bean);
                }
            }
        });
    }

    private static void setTextOrGone(TextView tv, String text) {
        // Null or empty text hides the view, so an absent company or e-mail takes no space.
        tv.setText(text);
        tv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
