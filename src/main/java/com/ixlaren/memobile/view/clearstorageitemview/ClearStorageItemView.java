/*
 * Shows one row of the storage-cleanup list, with an avatar, a storage size, member names and a
 * selection indicator. Its four views are filled in by ClearStorageItemView_ViewBinding from the
 * layout returned by getLayoutId. Callers then set the text and selected state through the setters
 * below.
 */
package com.ixlaren.memobile.view.clearstorageitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.image.AvatarView;

/**
 * 清理存储列表的ItemView
 */

public class ClearStorageItemView extends BaseItemView {

    /**
     * 用户头像
     */
    @BindView(R.id.av_target_image)
    AvatarView mAVTargetImage;

    /**
     * 存储大小
     */
    @BindView(R.id.tv_storage_size)
    TextView mTVStorageSize;

    /**
     * 成员
     */
    @BindView(R.id.tv_members_name)
    TextView mTVMembersName;

    /***
     * 选中状态,单选状态
     */
    @BindView(R.id.iv_select_state)
    ImageView mIVSelectState;

    public ClearStorageItemView(Context context) {
        this(context, null);
    }

    public ClearStorageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearStorageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 返回布局的id
     */
    @Override
    protected int getLayoutId() {
        // This layout must contain all four ids bound here, because the binding requires every one
        // of them.
        return R.layout.item_clearstorage;
    }

    public AvatarView getTargetImage() {
        return mAVTargetImage;
    }

    public void setStorageSize(String targetName) {
        mTVStorageSize.setText(targetName);
    }

    public void setMembersName(String membersName) {
        mTVMembersName.setText(membersName);
    }

    public void setSelect(boolean select) {
        // Only toggles the selected state, so the image's drawable has to provide a different look
        // for that state.
        mIVSelectState.setSelected(select);
    }
}
