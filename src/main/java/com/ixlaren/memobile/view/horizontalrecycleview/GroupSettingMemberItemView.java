/*
 * Cell for a group member row that draws one of three looks from the bound bean's view type: a
 * member with head image, name and an optional delete mark, an add button, or a delete button. It
 * inflates its layout and binds its views with ButterKnife. On initData it picks the look and
 * attaches the bean's item listener. The edit flag set through setCanEdit is read only during
 * initData, so it has to be set before the bean is bound to take effect.
 */
package com.ixlaren.memobile.view.horizontalrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.select.MutiTypeSelectUtils;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.view.circleimageview.CircleImageView;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

public class GroupSettingMemberItemView extends LinearLayout implements HorizontalItemView {


    @BindView(R.id.imgHead)
    CircleImageView mImg;

    @BindView(R.id.tvName)
    TextView nameTextView;

    @BindView(R.id.editImg)
    ImageView mEditImageView;

    @BindView(R.id.deleteImg)
    ImageView mDeleteImageView;

    @BindView(R.id.headLayout)
    LinearLayout mHeadLayout;

    /**
     * Controls the delete mark on member entries; false by default.
     */
    boolean mIsCanEdit = false;

    AddressItemBean mBindItemBean;

    public GroupSettingMemberItemView(Context context) {
        super(context);
        initUI(context);
    }

    public GroupSettingMemberItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_group_member, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void initSelectUtils(MutiTypeSelectUtils selectUtils) {

    }

    public void initListener() {
        // Beans without a listener leave the current click listener unchanged.
        if (mBindItemBean != null && mBindItemBean.getOnItemListener() != null) {
            final IItemView.onItemClick onItemListener = mBindItemBean.getOnItemListener();
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //条目点击
                    onItemListener.onItemClick(ClickTypeEnum.ITEM, mBindItemBean);
                }
            });
        }
    }

    @Override
    public void initData(AddressItemBean map) {
        mBindItemBean = map;
        // The same value the adapter used to decide which cell class to create.
        int type = map.getViewType();
        // Hidden first, so that only a member entry with editing on shows it; add and delete
        // entries keep it hidden.
        mDeleteImageView.setVisibility(GONE);
        if (type == MemberViewTypeEnum.GROUP_ITEM.value()) {
            mHeadLayout.setVisibility(VISIBLE);
            nameTextView.setText(map.getTitle());
            String imageName = map.getHeadImgeSettings().getHeadImgUserName();
            ImageManager.get().loadHeadImg(mImg, map.getHeadImgeSettings().getHeadImgUserId(), imageName, ChatType.USER.getCode());
            if (mIsCanEdit) {
                mDeleteImageView.setVisibility(VISIBLE);
            } else {
                mDeleteImageView.setVisibility(GONE);
            }
        } else if (type == MemberViewTypeEnum.GROUP_ITEM_ADD.value()) {
            // Add and delete buttons show just the edit image with their own drawable, while the
            // head and name area is hidden.
            mHeadLayout.setVisibility(GONE);
            mEditImageView.setVisibility(VISIBLE);
            mEditImageView.setImageResource(R.drawable.ic_add_member);
        } else if (type == MemberViewTypeEnum.GROUP_ITEM_DELETE.value()) {
            mHeadLayout.setVisibility(GONE);
            mEditImageView.setVisibility(VISIBLE);
            mEditImageView.setImageResource(R.drawable.ic_delete_member);
        }

        initListener();
    }


    @Override
    public void setCanEdit(boolean isCanEdit) {
        mIsCanEdit = isCanEdit;
    }
}
