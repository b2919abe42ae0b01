/*
 * Base for system notice rows. The constructor stores the context, calls initStaticFields, adds a
 * full-width RelativeLayout root with 10 dp padding, then hands that root to initChildLayout.
 * Subclasses depend on this order: their cached static sizes are ready before they build their
 * children.
 */
package com.ixlaren.memobile.view.chatitemview.system;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.view.chatitemview.BaseChatItemView;

/**
 * Description: 系统通知相关条目View的基类
 *
 */
public abstract class SystemChatItemView extends BaseChatItemView {

    private RelativeLayout mRootView;

    public SystemChatItemView(Context context) {
        super(context);
        // Set here because both subclass hooks below read mContext during construction.
        mContext = context;
        initStaticFields();
        // Both hooks run inside the super constructor, before subclass field initializers, so a
        // subclass field with an initializer would overwrite whatever a hook stored in it.
        initLayout();
        initChildLayout(mRootView);
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because the layout is built in code; subclasses may override it.
        return 0;
    }

    protected abstract void initStaticFields();

    private void initLayout() {
        mRootView = new RelativeLayout(mContext);
        int sidePadding = DensityUtil.dip2pxInt(mContext, 10);
        mRootView.setPadding(sidePadding, sidePadding, sidePadding, sidePadding);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width matches the parent and height wraps the child content.
        addView(mRootView, params);
    }

    /**
     * 初始化子类布局
     * @param rootView 根元素RelativeLayout
     */
    protected abstract void initChildLayout(RelativeLayout rootView);
}
