/*
 * Base for assistant chat bubbles that builds its layout in code: a full-width RelativeLayout root
 * with 10dp padding, into which subclasses add their own views.
 */
package com.ixlaren.memobile.view.chatitemview.assistant;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.view.chatitemview.BaseChatItemView;

public abstract class AssistantChatItemView extends BaseChatItemView {
    private RelativeLayout mRootView;

    public AssistantChatItemView(Context context) {
        super(context);
        mContext = context;
        // Statics load first because initChildLayout reads them, and initLayout must create
        // mRootView before it is passed. Subclass field initializers run after this constructor,
        // overwriting anything initChildLayout set.
        initStaticFields();
        initLayout();
        initChildLayout(mRootView);
    }

    protected abstract void initStaticFields();

    protected abstract void initChildLayout(RelativeLayout rootView);

    @Override
    protected int getLayoutId() {
        return 0;
    }

    private void initLayout() {
        mRootView = new RelativeLayout(mContext);
        int px = DensityUtil.dip2pxInt(mContext,10f);
        mRootView.setPadding(px, px, px, px);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
    }

    public abstract View getContentView();


}
