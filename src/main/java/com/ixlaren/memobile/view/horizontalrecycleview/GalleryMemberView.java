/*
 * Member cell that shows only a head image. It inflates its layout into itself and binds the image
 * view with ButterKnife. On initData it stores the bean, loads the head image from the bean's
 * head-image settings as a user image, and hooks up the bean's item listener. setCanEdit and
 * initSelectUtils do nothing here.
 */
package com.ixlaren.memobile.view.horizontalrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.select.MutiTypeSelectUtils;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

public class GalleryMemberView extends LinearLayout implements HorizontalItemView {

    @BindView(R.id.imgHead)
    ImageView mImg;

    /**
     * The bean bound by the last initData call; the click listener reads it when it fires.
     */
    AddressItemBean mBindItemBean;

    public GalleryMemberView(Context context) {
        super(context);
        initUI(context);
    }

    public GalleryMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        // Attaches the layout to this view, and must run before ButterKnife.bind, which looks up
        // imgHead inside it.
        LayoutInflater.from(context).inflate(R.layout.item_member_gallery, this, true);
        ButterKnife.bind(this);

    }


    @Override
    public void initSelectUtils(MutiTypeSelectUtils selectUtils) {
    }

    public void initListener(){
        // A bean without a listener leaves the current click listener as it was.
        if (mBindItemBean!=null && mBindItemBean.getOnItemListener()!=null){
            final IItemView.onItemClick onItemListener = mBindItemBean.getOnItemListener();
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //条目点击
                    onItemListener.onItemClick(IItemView.ClickTypeEnum.ITEM, mBindItemBean);
                }
            });
        }
    }

    @Override
    public void initData(AddressItemBean map) {
        mBindItemBean = map;
        mImg.setVisibility(View.VISIBLE);
        String name = map.getHeadImgeSettings().getHeadImgUserName();
        ImageManager.get().loadHeadImg(mImg, map.getHeadImgeSettings().getHeadImgUserId(), name, ChatType.USER.getCode());
        initListener();
    }

    @Override
    public void setCanEdit(boolean isCanEdit) {

    }


}
