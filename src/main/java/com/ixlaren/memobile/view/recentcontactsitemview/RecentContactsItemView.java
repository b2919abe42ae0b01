package com.ixlaren.memobile.view.recentcontactsitemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.javonlee.dragpointview.OnPointDragListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.dragpointview.DragPointView;
import com.ixlaren.memobile.view.emoji.ExpressionTextView;
import com.ixlaren.memobile.view.emoji.TextPhoneHandler;
import com.ixlaren.memobile.view.emoji.TextURLHandler;

/** 最近联系人item项视图 */
public class RecentContactsItemView extends BaseItemView {

    /**
     * These fields are filled with the views of item_rv_recentcontacts. They must already be set
     * when super(context) returns, because the constructor uses them straight away.
     */
    @BindView(R.id.dpv_unread_count) DragPointView mDPVTabView;
    @BindView(R.id.iv_sign_image) ImageView mIVSignImage; // 免打扰
    @BindView(R.id.iv_unreadtag) ImageView mUnreadTag; // 未读标签
    @BindView(R.id.iv_targetimage) ImageView mIVTargetImage;
    @BindView(R.id.tv_targetname) TextView mTVTargetName;
    @BindView(R.id.tv_lastmessagecontent) ExpressionTextView mTVLastMessageContent;
    @BindView(R.id.tv_lastmessagetime) TextView mTVLastMessageTime;

    private Context mContext;
    private String mItemId;
    private int mCount; // 未读消息数

    public RecentContactsItemView(Context context) {
        super(context);
        // mContext is assigned before initData because initTabView reads it.
        mContext = context;

        initData();
    }

    private void initData() {
        // 屏蔽拨打电话的链接特征
        mTVLastMessageContent.setTextHandlerEnable(TextPhoneHandler.class, false);
        // 屏蔽超链接特征
        mTVLastMessageContent.setTextHandlerEnable(TextURLHandler.class, false);

        initTabView();
    }

    private void initTabView() {
        // The drawable must be an AnimationDrawable or the cast throws. It becomes the animation
        // the badge plays when it is removed.
        AnimationDrawable explodeAnim = (AnimationDrawable) ResourcesUtil.getResourcesDrawable(mContext, R.drawable.explode_animation);
        mDPVTabView.setRemoveAnim(explodeAnim);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_rv_recentcontacts;
    }

    /** 设置item项id */
    public void setItemId(String id) {
        // The badge text and do-not-disturb icon are cleared only when the id changes, so a reused
        // row drops the old conversation's badge. mCount and the badge's visibility are left as
        // they were.
        if (mItemId == null || !mItemId.equals(id)) {
            resetUnreadMessageCount();
            mItemId = id;
        }
    }

    /** 设置昵称 */
    public void setTargetName(String targetName) {
        mTVTargetName.setText(targetName);
    }

    /** 设置头像 */
    public void setTargetImage(Bitmap image) {
        mIVTargetImage.setImageBitmap(image);
    }

    /** 设置头像 */
    public void setTargetImage(Drawable image) {
        mIVTargetImage.setImageDrawable(image);
    }

    /** 设置头像 */
    public void setTargetImage(int id) {
        mIVTargetImage.setImageResource(id);
    }

    /** 返回头像控件 */
    public ImageView getTargetImageView() {
        return mIVTargetImage;
    }

    /** 设置最后一条消息 */
    public void setLastMessageContent(String lastMessageContent) {
        mTVLastMessageContent.setText(lastMessageContent);
    }

    /** 设置最后一条消息的时间 */
    public void setLastMessageTime(String lastMessageTime) {
        // A null time keeps the text already shown.
        if (lastMessageTime != null) {
            mTVLastMessageTime.setText(lastMessageTime);
        }
    }

    /** 显示群消息免打扰标志 免打扰显示图标，不显示未读消息数，非免打扰显示未读消息数 */
    public void showDisturb(boolean show) {
        // Turning do-not-disturb off shows the badge again only when the last count set was above
        // zero.
        if (show) {
            mIVSignImage.setImageResource(R.drawable.item_recentcontacts_donotbother);
            mIVSignImage.setVisibility(View.VISIBLE);
            mDPVTabView.setVisibility(View.GONE);
        } else {
            mIVSignImage.setVisibility(View.GONE);
            if (mCount > 0) {
                mDPVTabView.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 显示未读标签 */
    public void showUnreadTag(boolean show) {
        if (show) {
            if (mUnreadTag.getVisibility() != View.VISIBLE) {
                mUnreadTag.setVisibility(View.VISIBLE);
            }
        } else {
            if (mUnreadTag.getVisibility() != View.GONE) {
                mUnreadTag.setVisibility(View.GONE);
            }
        }
    }

    /** 设置未读消息数 */
    public void setUnreadMessageCount(int count) {
        // mCount is stored first so showDisturb can later decide whether the badge may reappear. A
        // positive count also hides the do-not-disturb icon, so showDisturb(true) must be called
        // after this to keep the icon.
        mCount = count;
        if (count <= 0) {
            mDPVTabView.setText(null);
            mDPVTabView.setVisibility(View.GONE);
        } else {
            if (mDPVTabView.getVisibility() != View.VISIBLE) {
                mDPVTabView.setVisibility(View.VISIBLE);
            }

            String showCount;
            // Counts of 100 and up are capped: 150 shows "99+", 42 shows "42".
            if (count >= 100) {
                showCount = "99+";
            } else {
                showCount = count + "";
            }

            mDPVTabView.setText(showCount);

            // 免打扰才需要隐藏
            mIVSignImage.setVisibility(View.GONE);
        }
    }

    /** 重置未读消息数 */
    public void resetUnreadMessageCount() {
        mDPVTabView.setText(null);
        mIVSignImage.setVisibility(View.GONE);
    }

    /**
     * Pinning is shown only through the view's selected state.
     */
    public void setTop(boolean isTop) {
        setSelected(isTop);
    }

    /** 设置未读消息拖拽监听 */
    public void setOnPointDragListener(OnPointDragListener listener) {
        mDPVTabView.setOnPointDragListener(listener);
    }
}
