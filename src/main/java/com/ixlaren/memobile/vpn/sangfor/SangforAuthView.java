/*
 * Abstract base for Sangfor authentication step views. It holds the auth manager and the current
 * auth message. Subclasses supply the layout setup, a description, a type value, and commit and
 * cancel actions that report their outcome as a boolean.
 */
package com.ixlaren.memobile.vpn.sangfor;

import android.content.Context;

import com.ixlaren.memobile.base.BaseItemView;
import com.sangfor.ssl.BaseMessage;
import com.sangfor.ssl.IConstants;
import com.sangfor.ssl.SangforAuthManager;

public abstract class SangforAuthView extends BaseItemView implements IConstants {
    protected SangforAuthManager mSFManager;
    protected BaseMessage mAuthMessage;

    public SangforAuthView(Context context, SangforAuthManager sangforAuthManager, BaseMessage authMessage) {
        super(context);
        this.mSFManager = sangforAuthManager;
        this.mAuthMessage = authMessage;
        // The message is passed in as a parameter because this call runs before the subclass
        // constructor body and its field initializers.
        initAuthView(authMessage);
    }

    /**
     * 初始化认证View
     */
    protected abstract void initAuthView(BaseMessage authMessage);

    /**
     * 描述此认证方式
     */
    public abstract String authDescription();

    /**
     * 返回此认证方式对应的认证类型值
     */
    public abstract int authType();

    /**
     * 授权流程进入此认证流程后,点击授权之后的操作
     * @return 是否已授权成功
     */
    public abstract boolean commitAuth();

    /**
     * 取消此认证流程
     */
    public abstract boolean cancelAuth();
}
