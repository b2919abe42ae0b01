package com.ixlaren.memobile.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixlaren.xrouter.template.XProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 发红包的服务
 */
public interface RedPacketService extends XProvider {

    /**
     * 好友之间发红包
     * @param activity {@link Activity}
     * @param request {@link SendRedEnvelopeRequest}
     * @param cb {@link SendRedEnvelopeCallback}
     */
    void sendSingleRedEnvelope(@NotNull Activity activity,@NotNull SendRedEnvelopeRequest request, @Nullable SendRedEnvelopeCallback cb);

    /**
     * 群发红包
     * @param activity {@link Activity}
     * @param request {@link SendGroupRedEnvelopeRequest}
     * @param cb {@link SendRedEnvelopeCallback}
     */
    void sendGroupRedEnvelope(@NotNull Activity activity,@NotNull SendGroupRedEnvelopeRequest request, @Nullable SendRedEnvelopeCallback cb);

    /**
     * 拆开好友之间发的红包
     * @param activity {@link Activity}
     * @param request {@link OpenRedEnvelopeRequest}
     * @param cb {@link OpenRedEnvelopeCallback}
     */
    void openSingleRedEnvelope(@NotNull Activity activity, @NotNull OpenRedEnvelopeRequest request, @Nullable OpenRedEnvelopeCallback cb);

    /**
     * 拆开群发的红包
     * @param activity {@link Activity}
     * @param request {@link OpenRedEnvelopeRequest}
     * @param cb {@link OpenRedEnvelopeCallback}
     */
    void openGroupRedEnvelope(@NotNull Activity activity, @NotNull OpenRedEnvelopeRequest request, @Nullable OpenRedEnvelopeCallback cb);

    /**
     * 拦截红包发红包的结果，如发成功，则返回true
     *
     * @param ctx         [Context]
     * @param requestCode 请求的code
     * @param resultCode  响应的code
     * @param data        传递的数据
     * @return 是否拦截成功
     */
    boolean interceptSendRedEnvelopeResult(@NotNull Context ctx, int requestCode, int resultCode, @Nullable Intent data);

}
