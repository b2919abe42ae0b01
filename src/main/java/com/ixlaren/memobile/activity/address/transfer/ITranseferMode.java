package com.ixlaren.memobile.activity.address.transfer;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.activity.chat.bean.SimpleTarget;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.List;
import java.util.Map;

/**
 * Model for forwarding and sharing chat messages. Both calls report their outcome through the
 * listener, not through a return value.
 */
public interface ITranseferMode extends IBaseModel {

    /**
     * 是否可以转发/分享
     *
     * @param msgType     消息类型
     * @param msgContent 消息实体
     * @param listener    结果回调
     */
    void canForward(MsgType msgType, Map<String, Object> msgContent, ActionListener<String> listener);

    /**
     * 发送消息
     *
     * @param content               发送的内容
     * @param simpleTargetList 目标列表
     * @param pendingMsgType        待发送的消息类型
     * @param otherParms            其他参数
     * @param listener              结果回调
     */
    void forward(String content, List<SimpleTarget> simpleTargetList, MsgType pendingMsgType, Map<String, Object> otherParms, ActionListener<ChatBean> listener);
}
