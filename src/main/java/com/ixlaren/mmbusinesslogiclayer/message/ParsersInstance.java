/*
 * Lazily creates one parser per message type and caches it in a SparseArray keyed by type code.
 * Access is guarded by the class lock, and callers share these instances across all messages.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import android.util.SparseArray;

/**
 * 消息类型与Parser的映射表
 */

public class ParsersInstance {

    private static final SparseArray<AbstractParser> MSG_CACHE = new SparseArray<>();

    public static synchronized AbstractParser getParser(int msgType){
        MsgType type = MsgType.create(msgType);
        // The lookup key is the resolved type's code, so every unknown code shares the INVALIDATE
        // entry.
        AbstractParser parser = MSG_CACHE.get(type.getKeyCode());
        if (parser == null){
            Class<? extends AbstractParser> parserClz = type.getClz();
            try {
                parser = parserClz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (parser == null){        //实在抛异常得不到
                parser = new InvalidateParser();
            }
            // The parser is stored under its own type code. When reflection fails and
            // InvalidateParser is used, the entry lands under INVALIDATE's code, so the failing
            // type tries creation again on its next call.
            MSG_CACHE.put(parser.getMsgType().getKeyCode(),parser);
        }
        return parser;
    }
}
