/*
 * Parser for retraction notices. Sending carries only the id of the retracted message, and the
 * session text says who retracted it. The Message path decides the actor with onSend on the source
 * id, and the ChatBean path uses the bean's direction. Both then tell group chats, which show the
 * sender's name, apart from all other chats.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import android.text.TextUtils;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RetractParser extends AbstractParser {

    public static final String RETRACT_ID ="id";
    public static final String NAME_RETRACT = "\"%s\"撤回了一条消息";
    public static final String OTHER_SIDE_RETRACT = "对方撤回了一条消息";
    public static final String YOU_RETRACT = "你撤回了一条消息";


    @Override
    public MsgType getMsgType() {
        return MsgType.RETRACT;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        String originType = message.getType();
        String name = message.getSourceName();
        boolean isMine = onSend(message.getSourceId());
        String result=null;
        if (!isMine){
            // Any chat type other than the group code, including null, gets the other-side text.
            if (!TextUtils.equals(originType,ChatType.GROUP.getCode())){
                result = OTHER_SIDE_RETRACT;
            }else {
                 result = String.format(Locale.getDefault(),NAME_RETRACT, name);
            }
        }else {
            result = YOU_RETRACT;
        }
        return result;
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        // SEND gives the "you" text; otherwise a group chat gives the named text and any other
        // chat the other-side text. For example, a received group message from N gives
        // "\"N\"撤回了一条消息".
        return  MsgSourceType.SEND == chatBean.getMsgDirection()
                ?
                YOU_RETRACT
                :
                TextUtils.equals(chatBean.getChatType().getCode(),ChatType.GROUP.getCode())
                ?
                String.format(Locale.getDefault(), NAME_RETRACT,chatBean.getUserName())
                :
                OTHER_SIDE_RETRACT;
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap contentParams) {
        Map<String, Object> request = new HashMap<>();
        // The retracted message id is read from params under "id" and sent under the same key.
        request.put(RETRACT_ID,contentParams.getString(RETRACT_ID));
        return request;
    }
}
