/*
 * Maps each message kind to its numeric code, taken from the message model's type enum, and to the
 * AbstractParser subclass that handles it. create turns a raw code into a constant, falling back
 * to INVALIDATE, and ParsersInstance then instantiates the class from getClz by reflection. Static
 * helpers sort kinds into attachment and forwardable groups, add a callback code to a type code,
 * and give the default file extension.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import com.ixlaren.message.model.MsgCallback;

/**
 * Miracle 消息类型
 */

public enum MsgType {

    /**
     * Every parser class listed here needs a public no-argument constructor, because
     * ParsersInstance creates it with newInstance.
     */
    LOCAL_TIPS(com.ixlaren.message.model.MsgType.LOCAL_TIPS.getCode(), LocalTipsParser.class),
    BIZ_TIPS(com.ixlaren.message.model.MsgType.BIZ_TIPS.getCode(), BizTipsParser.class),
    TEMP_TIPS(com.ixlaren.message.model.MsgType.TEMP_TIPS.getCode(), TempTipsParser.class),

    INVALIDATE(com.ixlaren.message.model.MsgType.INVALIDATE.getCode(), InvalidateParser.class),
    TIPS(com.ixlaren.message.model.MsgType.TIPS.getCode(), TipsParser.class),
    TXT(com.ixlaren.message.model.MsgType.TXT.getCode(), TextParser.class),
    IMG(com.ixlaren.message.model.MsgType.IMG.getCode(), ImageParser.class),
    AUDIO(com.ixlaren.message.model.MsgType.AUDIO.getCode(), AudioParser.class),
    POSITION(com.ixlaren.message.model.MsgType.POSITION.getCode(), PositionParser.class),
    FILE(com.ixlaren.message.model.MsgType.FILE.getCode(), FileParser.class),
    RICH_TEXT(com.ixlaren.message.model.MsgType.RICH_TEXT.getCode(), RichTextParser.class),
    SMALL_VIDEO(com.ixlaren.message.model.MsgType.SMALL_VIDEO.getCode(), SVideoParser.class),
    SHAKE(com.ixlaren.message.model.MsgType.SHAKE.getCode(), ShakeParser.class),
    RTC(com.ixlaren.message.model.MsgType.RTC.getCode(), RTCParser.class),

    RETRACT(com.ixlaren.message.model.MsgType.RETRACT.getCode(), RetractParser.class),
    /**
     * This constant takes its code from READ_SELF_DESTRUCT in the model enum, although the names
     * differ.
     */
    SELF_DESTRUCT(com.ixlaren.message.model.MsgType.READ_SELF_DESTRUCT.getCode(), SelfDestructParser.class),
    RED_PACKET(com.ixlaren.message.model.MsgType.RED_PACKET.getCode(), RedPacketParser.class),
    PICK_RED_PACKET(com.ixlaren.message.model.MsgType.PICK_RED_PACKET.getCode(), PickRedPacketParser.class),

    ;

    private int keyCode;

    private Class<? extends AbstractParser> clz;

    MsgType(int keyCode, Class<? extends AbstractParser> clz) {
        this.keyCode = keyCode;
        this.clz = clz;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public Class<? extends AbstractParser> getClz() {
        return clz;
    }

    /**
     * Linear scan in declaration order: the first constant whose code matches wins, and any code
     * that matches none gives INVALIDATE.
     */
    public static MsgType create(int msgType) {
        MsgType[] values = values();
        for (MsgType value : values) {
            if (value.keyCode == msgType) {
                return value;
            }
        }
        return INVALIDATE;
    }

    /**
     * 附件类消息
     */
    public static boolean attachmentMsg(MsgType type) {
        // Attachment kinds are exactly FILE, IMG, SMALL_VIDEO and AUDIO.
        return type == FILE || type == IMG || type == SMALL_VIDEO || type == AUDIO;
    }

    /**
     * 能否转发的消息
     */
    public static boolean canForward(MsgType type) {
        // Forwardable kinds are the attachment kinds plus SHAKE, POSITION and TXT. For example,
        // RICH_TEXT and RTC return false.
        return attachmentMsg(type) || type == SHAKE || type == POSITION || type == TXT;
    }

    /**
     * 回调码加上消息类型码
     */
    public static int getMsgCode(MsgCallback callback, MsgType msgType) {
        // Plain integer sum of the callback's code and this type's key code.
        return MsgCallback.getMsgCode(callback) + msgType.getKeyCode();
    }

    /**
     * 获取默认后缀
     */
    public static String getDefaultExt(MsgType type) {
        // Only AUDIO gets a default, "amr". IMG and every other kind get an empty string, which
        // leaves ImageParser to work out the image extension.
        String ext = "";
        if (type == IMG) {
            //图片没有默认后缀
        } else if (type == AUDIO) {
            ext = "amr";
        }
        return ext;
    }
}
