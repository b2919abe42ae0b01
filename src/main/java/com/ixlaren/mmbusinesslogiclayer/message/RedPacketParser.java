/*
 * Parser for red packet messages whose body carries an envelope id and content. Session text is a
 * fixed label, and sending passes the parameters through unchanged. transform and untransformed
 * map the two envelope keys to and from a RedPacket.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import android.support.annotation.NonNull;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.RedPacket;

import java.util.HashMap;
import java.util.Map;

public class RedPacketParser extends AbstractParser<RedPacket> {
    public final static  String ENVELOPE_ID = "envelopeId";
    public final static  String ENVELOPE_CONTENT = "envelopeContent";
    @Override
    public MsgType getMsgType() {
        return MsgType.RED_PACKET;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        return "[红包消息]";
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        return "[红包消息]";
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap contentParams) {
        // Returns the caller's map object itself, so any extra keys are sent too.
        return  contentParams;
    }

    @Override
    public RedPacket transform(@NonNull Map<String, Object> srcContent) {
        SimpleMap simpleContent = new SimpleMap(srcContent);
        return  new RedPacket(simpleContent.getString(ENVELOPE_ID),simpleContent.getString(ENVELOPE_CONTENT));
    }

    @Override
    public Map<String, Object> untransformed(@NonNull RedPacket srcModel) {
        // Symmetric with transform: only the envelope id and content keys are written.
        HashMap<String,Object>content = new HashMap<>();
        content.put(ENVELOPE_ID,srcModel.getEnvelopeId());
        content.put(ENVELOPE_CONTENT,srcModel.getEnvelopeContent());
        return content;
    }
}
