/*
 * Chat row that shows a single tips TextView with optional icons on its left and right. The
 * TextView is bound by id through the generated Butter Knife binding, and getLayoutId returns the
 * row layout instead of the base class's 0. initChildLayout only sets the gap between the text and
 * its icons. Callers then supply the text and icons through the two setters.
 */
package com.ixlaren.memobile.view.chatitemview.system;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.DensityUtil;

/**
 * Description: 发起实时会话消息视图
 *
 */

public class MediaChatNotificationItemView extends SystemChatItemView {

    @BindView(R.id.tv_media_chat_tips)
    TextView mTVMediaChatTips;

    public MediaChatNotificationItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_rv_chatarea_mediachatnotification;
    }

    /**
     * This row caches no shared static sizes, so nothing is computed here.
     */
    @Override
    protected void initStaticFields() {

    }

    @Override
    protected void initChildLayout(RelativeLayout rootView) {
        // 6 dp is converted to pixels so the gap scales with screen density.
        mTVMediaChatTips.setCompoundDrawablePadding(DensityUtil.dip2pxInt(getContext(), 6));
    }

    public void setMediaChatTips(String tips) {
        mTVMediaChatTips.setText(tips);
    }

    /**
     * An id of 0 leaves that side without an icon; the top and bottom icons are always cleared.
     */
    public void setMediaChatIcon(@DrawableRes int lefId, @DrawableRes int rightId) {
        mTVMediaChatTips.setCompoundDrawablesWithIntrinsicBounds(lefId, 0, rightId, 0);
    }
}
