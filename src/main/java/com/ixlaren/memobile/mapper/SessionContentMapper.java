/*
 * Produces the text shown for a message in the session list. It picks the parser registered for
 * the message type and asks it to build that display string.
 */
package com.ixlaren.memobile.mapper;

import android.support.annotation.NonNull;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractMapper;
import com.ixlaren.mmbusinesslogiclayer.message.AbstractParser;
import com.ixlaren.mmbusinesslogiclayer.message.ParsersInstance;

/**
 * @Description 单显示内容
 */

public class SessionContentMapper extends AbstractMapper<Message, String> {
    @Override
    public String transform(@NonNull Message message) {
        AbstractParser parser = ParsersInstance.getParser(message.getMsgType());
        return parser.buildSessionDisplay(message);
    }
}
