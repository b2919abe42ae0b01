/*
 * Adapts the vivo PushClient to the BasePush contract: init() initializes the client, and each
 * register, unregister, alias and tag operation calls the matching client method with an
 * IPushActionListener. Every callback logs its state code and treats 0 as success by answering the
 * listener with true. Any other code becomes a BizException that carries the code. A successful
 * registration also passes the client's reg id to VIVOReceiver before reporting success.
 */
package com.ixlaren.memobile.push;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.push.bean.PushObj;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VIVOPush extends BasePush<PushObj> {
    public VIVOPush(@NotNull PushObj pushObj) {
        super(pushObj);
    }

    @Override
    protected void init() {
        // Uses the context inherited from BasePush, and every operation below fetches its
        // PushClient instance with that same context.
        PushClient.getInstance(context).initialize();
    }

    @NotNull
    @Override
    public String getChannel() {
        return "VIVO";
    }

    @Override
    protected void doRegister(@NotNull final ActionListener<Boolean> listener) {
        // Kept in a final local so the callback can read the reg id from the same client once
        // turnOnPush reports back.
        final PushClient client = PushClient.getInstance(context);
        client.turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
                log("注册推送状态:" + i);
                if (i != 0){
                    listener.onFailure(new BizException("VIVO开启推送失败,Code:" + i));
                }else {
                    // The reg id is handed to VIVOReceiver before onResponse fires, so that update
                    // happens ahead of anything the listener triggers.
                    VIVOReceiver.Companion.updateCI(client.getRegId());
                    listener.onResponse(true);
                }
            }
        });
    }

    @Override
    protected void doUnregister(@NotNull final ActionListener<Boolean> listener) {
        // Unregistering turns push off at the client, and only state 0 counts as success: a state
        // of 1, for example, yields a BizException whose message ends in Code:1.
        PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
                log("反注册推送状态:" + i);
                if (i != 0){
                    listener.onFailure(new BizException("VIVO关闭推送失败,Code:" + i));
                }else {
                    listener.onResponse(true);
                }
            }
        });
    }

    @Override
    protected void doSetAlias(@NotNull String alias, @NotNull final ActionListener<Boolean> listener) {
        PushClient.getInstance(context).bindAlias(alias,new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
                log("设置别名状态:" + i);
                if (i != 0){
                    listener.onFailure(new BizException("VIVO设置别名失败,Code:" + i));
                }else {
                    listener.onResponse(true);
                }
            }
        });
    }

    @Override
    protected void doUnsetAlias(@Nullable String alias, @NotNull final ActionListener<Boolean> listener) {
        // The alias may be null here and is passed unchanged to unBindAlias.
        PushClient.getInstance(context).unBindAlias(alias,new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
                log("删除别名状态:" + i);
                if (i != 0){
                    listener.onFailure(new BizException("VIVO取消设置别名失败,Code:" + i));
                }else {
                    listener.onResponse(true);
                }
            }
        });
    }

    @Override
    protected void doSetTag(@Nullable String tag, @NotNull final ActionListener<Boolean> listener) {
        // Tags map onto vivo topics: setTopic adds one and delTopic below removes one, and both
        // follow the same rule that 0 means success.
        PushClient.getInstance(context).setTopic(tag, new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
                log("设置标签状态:" + i);
                if (i != 0){
                    listener.onFailure(new BizException("VIVO取消设置标签失败,Code:" + i));
                }else {
                    listener.onResponse(true);
                }
            }
        });
    }

    @Override
    protected void doUnsetTag(@Nullable String tag, @NotNull final ActionListener<Boolean> listener) {
        PushClient.getInstance(context).delTopic(tag, new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
                log("删除标签状态:" + i);
                if (i != 0){
                    listener.onFailure(new BizException("VIVO删除标签失败,Code:" + i));
                }else {
                    listener.onResponse(true);
                }
            }
        });
    }
}
