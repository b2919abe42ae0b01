package com.ixlaren.mmbusinesslogiclayer.message.bean;

/**
 * 领取红包的消息参数。
 */
public class PickRedPacket{
}
