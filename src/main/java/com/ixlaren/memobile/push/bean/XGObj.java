/*
 * Holds one set of id, key and secret credentials plus up to three optional nested PushObj values
 * in slots named xm, hw and mz. The constructor copies the id, key and secret out of the required
 * pushObj into the superclass rather than keeping pushObj itself. The nested values may be null
 * and can be replaced later through the setters.
 */
package com.ixlaren.memobile.push.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * XG推送对象
 */

public class XGObj extends  PushObj{

    @Nullable
    private PushObj xmPushObj;
    @Nullable
    private PushObj hwPushObj;
    @Nullable
    private PushObj mzPushObj;


    /**
     * The parameters come in hw, xm, mz order, unlike the fields, so positional calls must follow
     * this order.
     */
    public XGObj(@NonNull  PushObj pushObj,@Nullable PushObj hwPushObj,@Nullable PushObj xmPushObj,@Nullable PushObj mzPushObj) {
        super(pushObj.getId(),pushObj.getKey(),pushObj.getSecret());
        this.xmPushObj=xmPushObj;
        this.hwPushObj=hwPushObj;
        this.mzPushObj=mzPushObj;
    }

    @Nullable
    public PushObj getXmPushObj() {
        return xmPushObj;
    }

    public void setXmPushObj(@Nullable PushObj xmPushObj) {
        this.xmPushObj = xmPushObj;
    }

    @Nullable
    public PushObj getHwPushObj() {
        return hwPushObj;
    }

    public void setHwPushObj(@Nullable PushObj hwPushObj) {
        this.hwPushObj = hwPushObj;
    }

    @Nullable
    public PushObj getMzPushObj() {
        return mzPushObj;
    }

    public void setMzPushObj(@Nullable PushObj mzPushObj) {
        this.mzPushObj = mzPushObj;
    }
}
