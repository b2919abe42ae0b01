/*
 * A list row that shows a centred text prefixed with "+", an optional left icon and optional text
 * and background colours, all taken from a CenterContentItemBean. initUI inflates the layout into
 * this view and binds its three child views, and initData fills them each time the row is bound. A
 * click is forwarded to the bean's item listener as ClickTypeEnum.ITEM.
 */
package com.ixlaren.memobile.fragment.address.addressbook.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.bean.CenterContentItemBean;
import com.ixlaren.memobile.fragment.address.select.MutiTypeSelectUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;

/**
 * 内容居中文本view
 */

public class CenterContentView extends LinearLayout implements IItemView {
    //内容居中的文字
    @BindView(R.id.contentTv)
    TextView mContentTv;
    //左侧的图片
    @BindView(R.id.img)
    ImageView mleftImageView;
    //root
    @BindView(R.id.rootlayout)
    RelativeLayout mRootLayout;
    //上下文
    Context mContext;

    public CenterContentView(Context context) {
        super(context);
        this.initUI(context);
    }

    public CenterContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initUI(context);
    }

    /**
     * 功能描述:初始化
     */
    private void initUI(Context context) {
        this.mContext = context;
        // The layout is attached to this view, so the bound ids must exist before ButterKnife.bind
        // looks them up.
        LayoutInflater.from(context).inflate(R.layout.view_centercontent_layout, this, true);
        ButterKnife.bind(this);
        //matchparent
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * This row takes no part in selection, so the utilities are ignored.
     */
    @Override
    public void initSelectUtils(MutiTypeSelectUtils selectUtils) {

    }

    /**
     * 功能描述:数据绑定
     */
    @Override
    public void initData(final AddressItemBean map) {
        // Any bean that is not a CenterContentItemBean makes this cast throw ClassCastException.
        CenterContentItemBean itemBean = (CenterContentItemBean) map;
        mContentTv.setText("+" + itemBean.getContentText());
        //图片如果需要显示
        if (itemBean.getLeftImagId() != 0) {
            mleftImageView.setVisibility(View.VISIBLE);
            mleftImageView.setImageResource(itemBean.getLeftImagId());
        } else {
            mleftImageView.setVisibility(View.GONE);
        }

        // The text colour is a resource id resolved through getResources, with black when it is 0.
        if (itemBean.getCenterTextColor() != 0) {
            mContentTv.setTextColor(getResources().getColor(itemBean.getCenterTextColor()));
        } else {
            mContentTv.setTextColor(getResources().getColor(R.color.black));
        }

        // The background value is used directly as a colour, not as a resource id, with white from
        // resources when it is 0.
        if (itemBean.getCenterBgColor() != 0) {
            mRootLayout.setBackgroundColor(itemBean.getCenterBgColor());
        } else {
            mRootLayout.setBackgroundColor(getResources().getColor(R.color.white));

        }
        // The click handler is set only when the bean carries a listener.
        if(map.getOnItemListener()!=null){
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.getOnItemListener().onItemClick(ClickTypeEnum.ITEM, map);
                }
            });
        }
    }
}
