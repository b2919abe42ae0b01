/*
 * init clears the row and rebuilds it from a list of AddressItemBean entries: one centered 14sp
 * label per entry showing its title, with a 1dp divider between neighbours. A tap on a label hands
 * its bean to that bean's own item listener with the ITEM click type, so each label can run
 * different code.
 */
package com.ixlaren.memobile.fragment.address.addressbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;

import java.util.List;

/**
 * Horizontal row of clickable action labels separated by thin divider lines.
 */

public class MangerLayoutView extends LinearLayout {
    Context mContext;

    public MangerLayoutView(Context context) {
        super(context);
        initUI(context);
    }

    public MangerLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        mContext = context;
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(HORIZONTAL);

    }

    public void init(List<AddressItemBean> arryList) {
        // One params object is shared by all labels; weight 1 on each label splits the spare row
        // width equally among them.
        LayoutParams mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLayoutParams.weight = 1.0f;
        // The divider width is 1dp converted to pixels, so it looks the same thickness on screens
        // of different density.
        int spliteViewWidth = DensityUtil.dip2pxInt(mContext, 1.0f);
        LayoutParams mSpliteViewParams = new LayoutParams(spliteViewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        mSpliteViewParams.gravity = Gravity.CENTER_VERTICAL;
        // Layout margins are raw pixels, so these 10px gaps are not scaled by density the way the
        // divider width is.
        mSpliteViewParams.topMargin = 10;
        mSpliteViewParams.bottomMargin = 10;
        // Clearing first lets init be called again with a new list without stacking labels; an
        // empty list leaves the row empty.
        removeAllViews();
        for (int i = 0; i < arryList.size(); i++) {
            AddressItemBean itemMap = arryList.get(i);
            TextView itemTv = new TextView(mContext);
            itemTv.setText(itemMap.getTitle());
            itemTv.setTextColor(getResources().getColor(R.color.person_message_link));
            itemTv.setGravity(Gravity.CENTER);
            itemTv.setTextSize(14);
            itemTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // itemMap is captured per loop pass, so each label reports its own bean; a
                    // bean with no listener makes the tap do nothing.
                    if(itemMap!=null&&itemMap.getOnItemListener()!=null) {
                        itemMap.getOnItemListener().onItemClick(IItemView.ClickTypeEnum.ITEM, itemMap);
                    }
                }
            });
            addView(itemTv, mLayoutParams);
            // Dividers go only between labels: 3 entries give label, divider, label, divider,
            // label, which is 5 children.
            if (i != arryList.size() - 1) {
                View spliteView = new View(mContext);
                spliteView.setBackgroundColor(getResources().getColor(R.color.spacing_line_color));
                addView(spliteView, mSpliteViewParams);
            }
        }
    }


}
