/*
 * Renders a group settings row that holds a grid of member avatars. initUI builds a full-width
 * grid layout with a left gap between items and a white background, and initData fills it from a
 * GroupSettingMemberBean. When the bean says cells are not clickable, the grid intercepts touches
 * and the row's own click handler forwards an ITEM click with the bean to the bean's item
 * listener.
 */
package com.ixlaren.memobile.activity.address.settings.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.address.settings.group.bean.GroupSettingMemberBean;
import com.ixlaren.memobile.fragment.address.select.MutiTypeSelectUtils;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.gridview.RecycyleGridLayout;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;

/**
 * 群设置头像gridview
 * <p>name:GroupSettingMemGridView
 */

public class GroupSettingMemGridView extends LinearLayout implements IItemView {
    RecycyleGridLayout mGroupLayout;
    Context mContext;

    public GroupSettingMemGridView(Context context) {
        super(context);
        initUI(context);
    }

    public GroupSettingMemGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        this.mContext = context;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mGroupLayout = new RecycyleGridLayout(context);

        //解决左右item间隙问题
        GroupMemberItemDecoration memberItemDecoration = new GroupMemberItemDecoration();
        // The value is converted by DensityUtil before use because the decoration applies it as
        // raw pixels.
        int leftSpace = DensityUtil.dip2pxInt(context, 10);
        memberItemDecoration.setLeftSpace(leftSpace);
        mGroupLayout.setSpaceItemDecoration(memberItemDecoration);

        addView(mGroupLayout);

        setBackgroundColor(ResourcesUtil.getResourcesColor(context, R.color.white));

    }

    /**
     * Left empty: this row takes no part in multi-type selection.
     */
    @Override
    public void initSelectUtils(MutiTypeSelectUtils utils) {

    }

    @Override
    public void initData(final AddressItemBean map) {
        // The cast requires a GroupSettingMemberBean; any other AddressItemBean throws
        // ClassCastException here.
        GroupSettingMemberBean memberBean = (GroupSettingMemberBean) map;
        // Intercepting when cells are not clickable keeps taps off single avatars, so the
        // row-level listener below handles them.
        mGroupLayout.setInterceptTouchEvent(!memberBean.isItemCanClick());
        mGroupLayout.setDatas(memberBean.getMemberList());
        // A row listener is installed only in the non-clickable case; clickable grids leave
        // touches to their cells.
        if (!memberBean.isItemCanClick()) {
            this.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, not bind time, so one attached to the
                    // bean after binding is still used.
                    if (map.getOnItemListener() != null) {
                        map.getOnItemListener().onItemClick(ClickTypeEnum.ITEM, map);
                    }
                }
            });
        }

    }
}
