package com.ixlaren.memobile.voiplib;

import android.content.Context;

import com.ixlaren.memobile.NamedUser;
import com.ixlaren.memobile.mm.VoipMediaType;
import com.ixlaren.xrouter.template.XProvider;

import java.util.List;

/**
 * 音视频通话服务(经XRouter提供)。
 */
public interface VoipService extends XProvider {

    /**
     * 发起一对一通话
     *
     * @param source 发起者(当前登录用户)
     * @param target 被叫
     */
    VoipError startSingleCall(Context context, NamedUser source, NamedUser target, VoipMediaType mediaType);

    /**
     * 发起多人(群)通话
     *
     * @param source       发起者(当前登录用户)
     * @param target       所在的群
     * @param participants 被邀请的成员
     */
    VoipError startMultiCall(Context context, NamedUser source, NamedUser target, List<NamedUser> participants,
                             VoipMediaType mediaType);
}
