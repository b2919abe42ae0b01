/*
 * Handles the notice shown when a red packet is picked. Both session texts take the first
 * destination receiver, look up its name in NameIdCache and format it into one fixed sentence. No
 * content is sent or carried: buildSendContent, transform and untransformed all return empty
 * results.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.db.dao.NameIdCache;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.PickRedPacket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickRedPacketParser extends AbstractParser<PickRedPacket> {
    @Override
    public MsgType getMsgType() {
        return MsgType.PICK_RED_PACKET;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        List<String> dstReceivers =message.getDstReceivers();
        return buildSessionDisplay(dstReceivers);
    }

    /**
     * Only the first receiver is used. A null list, an empty list or an empty name leaves the
     * placeholder empty. A name N gives "你领取了N的红包", and no name gives "你领取了红包".
     */
    private String buildSessionDisplay(List<String> dstReceivers) {
        String val = "你领取了%s红包";
        String formatPlace = "";
        if (dstReceivers != null && !dstReceivers.isEmpty()) {
            String id = dstReceivers.get(0);
            String name = NameIdCache.getName(id,true);
            if (!TextUtils.isEmpty(name)) {
                formatPlace = name + "的";
            }
        }
        return String.format(val, formatPlace);
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        List<String> dstReceivers =chatBean.getDstReceivers();
        return buildSessionDisplay(dstReceivers);
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap contentParams) {
        return new HashMap<>();
    }

    @Override
    public PickRedPacket transform(@NonNull Map<String, Object> srcContent) {
        return new PickRedPacket();
    }

    @Override
    public Map<String, Object> untransformed(@NonNull PickRedPacket srcModel) {
        return new HashMap<>() ;
    }
}
