/*
 * Lists the message kinds, each pairing a numeric code, a description and the MessageBody subclass
 * that models that kind. Each constant overrides validate to build a new MapObject holding only
 * the keys that kind uses, copied from the source, with every numeric value turned into an int.
 * create turns an incoming integer type into a constant by its last two digits, so one value
 * selects both the body class through getMsgBodyResolver and the key filter through validate; any
 * unmatched value lands on INVALIDATE.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.IMapObject;
import com.ixlaren.common.MapObject;
import com.ixlaren.global.DataValidate;

/**
 * ClassName : MsgType
 * Description : 消息类型枚举类:包含MsgId，MsgType，MsgContentBody，每类消息具体内容字段，MsgContetnBodyValidate
 */
public enum MsgType implements DataValidate<MapObject> {

    /**
     * The negative codes keep nothing, like RICH_TEXT, SHAKE and PICK_RED_PACKET further down:
     * validate ignores src and returns an empty MapObject, so every key sent with these kinds is
     * dropped.
     */
    LOCAL_TIPS(-4, "本地提示消息", LocalTipsMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            return new MapObject();
        }
    },

    BIZ_TIPS(-3, "业务提示消息", BizTipsMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            return new MapObject();
        }
    },

    TEMP_TIPS(-2, "临时提示消息", TempTipsMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            return new MapObject();
        }
    },

    INVALIDATE(-1, "无效类型", InvalidateMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            return new MapObject();
        }
    },

    TIPS(1, "提示信息", TipsMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            // Only the tips key is kept, and an empty string is passed as its fallback, unlike the
            // attachment kinds below, which pass no fallback for their string keys.
            MapObject result = new MapObject()
                    .put("tips", src.getString("tips", ""));
            return result;
        }
    },
    TXT(2, "txt文本", TextMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            MapObject result = new MapObject()
                    .put("txt", src.getString("txt", ""));
            return result;
        }
    },
    IMG(3, "img图片", ImageMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            // Numeric keys are read as doubles and truncated toward zero by intValue, so a thumbw
            // of 120.7 becomes 120 and a value past the int range is clamped to Integer.MAX_VALUE;
            // 0 is the fallback passed for each.
            MapObject result = new MapObject()
                    .put("attachId", src.getString("attachId"))
                    .put("attachExt", src.getString("attachExt"))
                    .put("thumbw", src.getDouble("thumbw", 0d).intValue())
                    .put("thumbh", src.getDouble("thumbh", 0d).intValue())
                    .put("length", src.getDouble("length", 0d).intValue());
            return result;
        }
    },
    AUDIO(4, "audio录制语音", AudioMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            // voicelength is read through getLong and then narrowed with intValue, while length
            // goes through getDouble; attachExt gets amr as its fallback here, which no other
            // attachment kind passes.
            MapObject result = new MapObject()
                    .put("attachId", src.getString("attachId"))
                    .put("attachExt", src.getString("attachExt", "amr"))
                    .put("voicelength", src.getLong("voicelength", 0L).intValue())
                    .put("length", src.getDouble("length", 0d).intValue());
            return result;
        }
    },
    POSITION(5, "地理位置", PositionMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            MapObject result = new MapObject()
                    .put("lo", src.getString("lo"))
                    .put("la", src.getString("la"))
                    .put("address", src.getString("address"));
            return result;
        }
    },
    FILE(6, "普通文件", FileMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            // Beside the usual attachment keys, title and md5 are kept as strings and isGroupFile
            // is copied through getBoolean with no fallback argument.
            MapObject result = new MapObject()
                    .put("attachId", src.getString("attachId"))
                    .put("attachExt", src.getString("attachExt"))
                    .put("title", src.getString("title"))
                    .put("length", src.getDouble("length", 0d).intValue())
                    .put("isGroupFile", src.getBoolean("isGroupFile"))
                    .put("md5", src.getString("md5"));
            return result;
        }
    },
    RICH_TEXT(7, "richTextLink文字图片混排内含链接", RichTextMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            MapObject result = new MapObject();
            return result;
        }
    },
    SMALL_VIDEO(8, "小视频", SmallVideoMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            MapObject result = new MapObject()
                    .put("attachId", src.getString("attachId"))
                    .put("attachExt", src.getString("attachExt"))
                    .put("videolength", src.getLong("videolength", 0L).intValue())
                    .put("length", src.getDouble("length", 0d).intValue())
                    .put("width", src.getDouble("width", 0d).intValue())
                    .put("height", src.getDouble("height", 0d).intValue());
            return result;
        }
    },
    SHAKE(9, "窗口振动", ShakeMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            MapObject result = new MapObject();
            return result;
        }
    },
    RETRACT(10, "撤回消息", RetractMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            MapObject result = new MapObject()
                    .put("id", src.getString("id"))
                    .put("withdraw",src.getBoolean("withdraw"));
            return result;
        }
    },
    RTC(14, "实时聊天", RTCMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            IMapObject mapObject = src.getAsMapObject("ext");
            MapObject result = new MapObject()
                    .put("action", src.getDouble("action", 0d).intValue())
                    .put("meetingId", src.getString("meetingId"))
                    .put("type", src.getDouble("type", 0d).intValue());
            // Without an ext map in src the result has no ext key at all, rather than an empty or
            // null one; when present, its inner map is copied as a whole.
            if (mapObject != null) {
                result.put("ext", mapObject.getMap());
            }
            return result;
        }
    },
    READ_SELF_DESTRUCT(15, "阅后即焚已经打开", ReadSelfDestructMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            MapObject result = new MapObject()
                    .put("id", src.getString("id"));
            return result;
        }
    },
    RED_PACKET(17, "红包消息", RedPacketMsgBody.class) {
        // Key names scoped to this constant body; they spell the same keys that RedPacketMsgBody
        // reads and writes.
        private static final String ENVELOPE_ID = "envelopeId";
        private static final String ENVELOPE_CONTENT = "envelopeContent";

        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            MapObject result = new MapObject()
                    .put(ENVELOPE_ID, src.getString(ENVELOPE_ID))
                    .put(ENVELOPE_CONTENT, src.getString(ENVELOPE_CONTENT));
            return result;
        }
    },
    PICK_RED_PACKET(18, "领取红包消息", PickRedPacketMsgBody.class) {
        @Override
        public MapObject validate(MapObject src) throws IllegalArgumentException {
            return new MapObject();
        }
    },

    ;

    /**
     * Numeric type id matched by create; the values are not contiguous, since no constant has code
     * 0, 11 to 13 or 16.
     */
    private int code;
    private String desc;
    /**
     * The MessageBody subclass for this kind; for the bodies shown here, that class's
     * hostedMsgType returns this same code, for example PositionMsgBody gives 5.
     */
    private Class<? extends MessageBody> msgBodyResolver;

    MsgType(int code, String desc, Class<? extends MessageBody> resolver) {
        this.code = code;
        this.desc = desc;
        this.msgBodyResolver = resolver;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public Class<? extends MessageBody> getMsgBodyResolver() {
        return msgBodyResolver;
    }

    /**
     * Linear scan over values(), so the first constant with a matching code wins; 102 and 2 both
     * give TXT, 114 gives RTC, and 111 reduces to 11, which no constant has, so INVALIDATE is
     * returned.
     */
    public static MsgType create(int type) {
        // Java's remainder keeps the sign of the dividend, so -104 gives -4 and maps to
        // LOCAL_TIPS, while -150 gives -50 and falls back to INVALIDATE.
        final int t = type % 100;
        for (MsgType msgType : MsgType.values()) {
            if (msgType.code == t) {
                return msgType;
            }
        }
        return INVALIDATE;
    }

}
