/*
 * Chooses the pre-send strategy for a message from its type and from one-shot flags in its body.
 * FILE, SMALL_VIDEO and AUDIO are copied and uploaded, IMG is compressed and uploaded, and every
 * other type passes through unchanged.
 */
package com.ixlaren.memobile.activity.chat.strategy;

import com.ixlaren.mmbusinesslogiclayer.message.MsgType;

import java.util.Map;

/**
 * 所有的消息发送之前拦截的策略
 */
public class StrategyManager {

    private static MsgHandleStrategy get(int msgType) {
        final MsgType type = MsgType.create(msgType);
        if (type == MsgType.FILE || type == MsgType.SMALL_VIDEO || type == MsgType.AUDIO) {
            return new CUStrategy();
        } else if (type == MsgType.IMG) {
            return new CCUStrategy();
        }
        return new BlankStrategy();
    }

    /**
     * Both flags are removed from the body when read, so each applies to one lookup, and
     * "compress" is read only when the image strategy was chosen. Example: an IMG body with
     * compress false gets CUStrategy; any body with IGNORE_EXIST_OF_RAW true gets BlankStrategy
     * whatever its type.
     */
    public static MsgHandleStrategy getStrategy(int msgType, Map<String, Object> msgBody) {
        MsgHandleStrategy result;
        Boolean ignoreFlag = (Boolean) msgBody.remove("IGNORE_EXIST_OF_RAW");
        if (ignoreFlag != null && ignoreFlag) {
            result = new BlankStrategy();
        } else {
            result = get(msgType);
            if (result.getClass() == CCUStrategy.class) {
                Boolean compressFlag = (Boolean) msgBody.remove("compress");
                if (compressFlag != null && !compressFlag) {
                    return new CUStrategy();
                }
            }
        }
        return result;
    }
}
