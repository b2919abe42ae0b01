/*
 * Fluent builders that assemble a ChatBean for an outgoing message. Each Chat starts with
 * defaults: a generated local id, the current time and the current user from TempStatus. It also
 * starts as SENDING, with an empty FileBean marked Invalidate and an INVALIDATE callback. Setters
 * write into the bean or its body map and must run before build(). build() optionally passes the
 * body through the type's parser, which can replace the body and the FileBean. It then marks the
 * message as sent and adds its media type, read time, time tag and formatted time. Subclasses add
 * type-specific body keys, and several adjust the file status after super.build().
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixlaren.message.model.MessageBody;
import com.ixlaren.message.model.MsgCallback;
import com.ixlaren.message.model.RTCMsgBody;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizRuntimeException;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.FileBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.mmbusinesslogiclayer.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能 会话构造器，对外提供统一的API
 * <p>
 */

public class ChatBuilder {
    private ChatBuilder() {
    }

    /**
     * The self type T lets the shared setters return the concrete builder, so calls can be
     * chained, for example new Text().targetId(id).txt(s).build().
     */
    public abstract static class Chat<T extends Chat> {
        protected ChatBean chatBean = new ChatBean();
        /**
         * Alias of chatBean's current message body that setters write into. When build runs a
         * parser, the bean gets a new body and this alias still points at the old map until it is
         * reassigned.
         */
        protected SimpleMap body;

        /**
         * A private constructor means only the nested builders here can extend Chat. Every
         * instance is filled with defaults before any setter runs.
         */
        private Chat() {
            initBaseChatInfo();
        }

        private void initBaseChatInfo() {
            chatBean.setMsgSvrId(MsgUtils.generateLocalId());
            chatBean.setMsgTime(System.currentTimeMillis());
            // The body must be set before the alias at the end is taken, and the FileBean must
            // exist before its status is set.
            chatBean.setMessageBody(new SimpleMap());
            chatBean.setUserId(TempStatus.get().getUserId());
            chatBean.setUserName(TempStatus.get().getUserName());
            chatBean.setMsgStatus(TransportStatus.SENDING);
            chatBean.setFileBean(new FileBean());
            chatBean.getFileBean().setFileStatus(AttachmentStatus.Invalidate);
            chatBean.setContinuity(true);
            chatBean.setMsgCallback(MsgCallback.INVALIDATE);
            body = chatBean.getMessageBody();
        }

        public T targetId(String targetId) {
            chatBean.setChatId(targetId);
            return (T) this;
        }

        public T targetName(String targetName) {
            chatBean.setChatName(targetName);
            return (T) this;
        }

        public T chatType(ChatType chatType) {
            chatBean.setChatType(chatType);
            return (T) this;
        }

        public T callback(MsgCallback callback) {
            chatBean.setMsgCallback(callback);
            return (T) this;
        }

        /**
         * sourceId and sourceName replace the TempStatus defaults, for example when building on
         * behalf of another sender.
         */
        public T sourceId(String sourceId) {
            chatBean.setUserId(sourceId);
            return (T) this;
        }

        public T sourceName(String sourceName) {
            chatBean.setUserName(sourceName);
            return (T) this;
        }

        /**
         * Subclasses that override build must call this, because it is what stamps direction,
         * media type and time information.
         */
        @CallSuper
        public ChatBean build() {
            MsgType msgType = getMsgType();
            if (needParser()) {
                // The parser is looked up by the type's key code and receives the body as the
                // setters filled it.
                AbstractParser parser = ParsersInstance.getParser(msgType.getKeyCode());
                Map<String, Object> messageBodyMap = parser.buildSendContent(chatBean.getMessageBody());

                // A null result becomes an empty map, so transform and the SimpleMap below always
                // get a map.
                if (messageBodyMap == null) {
                    messageBodyMap = new HashMap<String, Object>();
                }

                if (MsgType.attachmentMsg(msgType)) {
                    // For attachment types the parser's transform yields the FileBean. A null
                    // result keeps the default FileBean with status Invalidate.
                    FileBean fileBean = (FileBean) parser.transform(messageBodyMap);
                    if (fileBean != null) {
                        chatBean.setFileBean(fileBean);
                    }
                }

                // From here on, the bean's body is the parser's send content rather than the map
                // the setters filled.
                chatBean.setMessageBody(new SimpleMap(messageBodyMap));
            }

            // An outgoing message counts as read at the moment it is created.
            chatBean.setMsgReadTime(chatBean.getMsgTime());
            chatBean.setMsgDirection(MsgSourceType.SEND);
            chatBean.setMsgMediaType(msgType);

            String chatId = chatBean.getChatId();
            long msgTime = chatBean.getMsgTime();
            // TimeTagLoader decides, from the chat id and message time, whether this message shows
            // a time tag.
            chatBean.setShowTimeTag(TimeTagLoader.get().showTimeTag(chatId, msgTime));
            chatBean.setMsgTimeStr(DateUtils.buildTime(msgTime));
            return chatBean;
        }

        protected abstract MsgType getMsgType();

        /**
         * By default only attachment types go through a parser, so text, tips and similar bodies
         * are kept exactly as set.
         */
        protected boolean needParser() {
            return MsgType.attachmentMsg(getMsgType());
        }
    }

    public static class Text extends Chat<Text> {
        public Text txt(String txt) {
            body.put("txt", txt);
            return this;
        }

        @Override
        protected MsgType getMsgType() {
            return MsgType.TXT;
        }
    }

    public static class Tips extends Chat<Tips> {
        public Tips tips(String tips) {
            body.put("tips", tips);
            return this;
        }

        @Override
        protected MsgType getMsgType() {
            return MsgType.TIPS;
        }
    }

    public static class TempTips extends Chat<TempTips> {
        public TempTips tips(String tempTips) {
            body.put("tempTips", tempTips);
            return this;
        }

        @Override
        protected MsgType getMsgType() {
            return MsgType.TEMP_TIPS;
        }
    }

    public static class Retract extends Chat<Retract> {

        public Retract msgId(String msgId) {
            // Stores the id of the message being retracted under "id".
            body.put("id", msgId);
            return this;
        }

        @Override
        protected MsgType getMsgType() {
            return MsgType.RETRACT;
        }
    }

    public static class Position extends Chat<Position> {
        public Position longitude(double longitude) {
            body.put("lo", longitude);
            return this;
        }

        public Position latitude(double latitude) {
            body.put("la", latitude);
            return this;
        }

        public Position address(String address) {
            body.put("address", address);
            return this;
        }

        @Override
        protected MsgType getMsgType() {
            return MsgType.POSITION;
        }
    }

    public static class Shake extends Chat<Shake> {
        @Override
        protected MsgType getMsgType() {
            return MsgType.SHAKE;
        }

        @Override
        public ChatBean build() {
            // Runs after super.build so the UnShake status replaces whatever status the build left
            // on the FileBean.
            ChatBean chatBean = super.build();
            chatBean.getFileBean().setFileStatus(AttachmentStatus.UnShake);
            return chatBean;
        }
    }

    public static class RTC extends Chat<RTC> {
        private RTCMsgBody mContentBody;

        public RTC body(RTCMsgBody body) {
            mContentBody = body;
            return this;
        }

        @Override
        protected MsgType getMsgType() {
            return MsgType.RTC;
        }

        @Override
        public ChatBean build() {
            // The RTC fields are merged into the body before super.build, so a parser, if one
            // runs, sees them. A null body or null map adds nothing.
            if (mContentBody != null) {
                Map<String, Object> contentMap = mContentBody.asMap();
                if (contentMap != null) {
                    body.putAll(contentMap);
                }
            }

            return super.build();
        }
    }

    public static class SelfDestruct extends Chat<SelfDestruct> {
        public SelfDestruct id(String id) {
            body.put("id", id);
            return this;
        }

        @Override
        protected MsgType getMsgType() {
            return MsgType.SELF_DESTRUCT;
        }
    }

    public static class RedPacket extends Chat<RedPacket> {
        public RedPacket envelopId(String id) {
            body.put("envelopeId", id);
            return this;
        }

        public RedPacket envelopContent(String content) {
            body.put("envelopeContent", content);
            return this;
        }

        @Override
        protected MsgType getMsgType() {
            return MsgType.RED_PACKET;
        }
    }

    public static class PickRedPacket extends Chat<PickRedPacket> {
        public PickRedPacket addDstReceiver(String dstReceiver) {
            // Empty or null receivers are skipped. Others are appended to the bean's list, and the
            // list is stored back on the bean.
            if (!TextUtils.isEmpty(dstReceiver)) {
                List<String> dstReceivers = chatBean.getDstReceivers();
                dstReceivers.add(dstReceiver);
                chatBean.setDstReceivers(dstReceivers);
            }
            return this;
        }

        @Override
        protected MsgType getMsgType() {
            return MsgType.PICK_RED_PACKET;
        }
    }

    public static class Forward extends Chat<Forward> {
        /**
         * Body flag meaning the attachment already exists on the server. When it is set, the
         * parser is skipped and the file is marked as uploaded.
         */
        public static final String IGNORE_EXIST_OF_RAW = "IGNORE_EXIST_OF_RAW";

        private MsgType msgType;

        /**
         * Takes the type as an argument because a forward reuses the original message's type.
         */
        public Forward(MsgType msgType) {
            this.msgType = msgType;
        }

        /**
         * Replaces the default body and repoints the alias. It should come before
         * ignoreExistOfRaw, or the flag is written into the discarded default body.
         */
        public Forward messageBody(Map<String, Object> messageBody) {
            chatBean.setMessageBody(new SimpleMap(messageBody));
            body = chatBean.getMessageBody();
            return this;
        }

        /**
         * Replaces the generated local id with the given one.
         */
        public Forward forwardId(String forwardId) {
            chatBean.setMsgSvrId(forwardId);
            return this;
        }

        public Forward ignoreExistOfRaw(boolean ignoreExistOfRaw) {
            if (body == null) {
                throw new BizRuntimeException("消息实体为空，不能设置ignore attr!!!");
            }

            body.put(IGNORE_EXIST_OF_RAW, ignoreExistOfRaw);
            return this;
        }

        @Override
        public ChatBean build() {
            ChatBean chatBean = super.build();
            // The body is read again because super.build may have replaced it with the parser's
            // output.
            body = chatBean.getMessageBody();

            boolean ignoreExistOfRaw = false;
            if (body != null) {
                ignoreExistOfRaw = body.getBoolean(IGNORE_EXIST_OF_RAW, false);
            }

            // Example: a forwarded image with the flag set skips the parser and ends as
            // UploadSuccess. Without the flag it ends as DownloadSuccess. A non-attachment type
            // keeps its current status.
            if (ignoreExistOfRaw) {
                chatBean.getFileBean().setFileStatus(AttachmentStatus.UploadSuccess);
            } else if (MsgType.attachmentMsg(getMsgType())) {
                chatBean.getFileBean().setFileStatus(AttachmentStatus.DownloadSuccess);
            }

            if (body != null) {
                // The group-file flag is dropped from the forwarded body.
                body.remove(FileParser.GROUP_FILE);
            }

            return chatBean;
        }

        @Override
        protected MsgType getMsgType() {
            return msgType;
        }

        @Override
        protected boolean needParser() {
            // Example: FILE with the flag false runs the parser. FILE with the flag true, or TXT
            // in any case, does not.
            return super.needParser() && body != null && !body.getBoolean(IGNORE_EXIST_OF_RAW, false);
        }
    }

    public abstract static class Raw<T extends Raw> extends Chat<T> {
        /**
         * Set only by groupFile with a non-empty attachId; build reads it to choose the upload
         * status.
         */
        private boolean mHasRaw;

        public T path(String path) {
            // "filePath" is the key the file and audio parsers read when building send content.
            body.put("filePath", path);
            return (T) this;
        }

        public T alwaysCopyRaw(boolean copyRaw) {
            body.put("ALWAYS_COPY_RAW", copyRaw);
            return (T) this;
        }

        public T groupFile(String attachId) {
            // An empty or null attachId leaves the builder unchanged, so the message is treated as
            // a fresh upload.
            if (!TextUtils.isEmpty(attachId)) {
                body.put(FileParser.GROUP_FILE, true);
                body.put("attachId", attachId);
                mHasRaw = true;
            }

            return (T) this;
        }

        @Override
        public ChatBean build() {
            ChatBean chatBean = super.build();
            if (mHasRaw) {
                // The flag is added to the body after the parser has run. It therefore does not
                // skip the parser here, but it is kept in the built body.
                chatBean.getMessageBody().put(Forward.IGNORE_EXIST_OF_RAW, true);
                chatBean.getFileBean().setFileStatus(AttachmentStatus.UploadSuccess);
            } else {
                // Without an existing server attachment, the file still has to be uploaded.
                chatBean.getFileBean().setFileStatus(AttachmentStatus.Uploading);
            }
            return chatBean;
        }
    }

    public static class Audio extends Raw<Audio> {
        @Override
        protected MsgType getMsgType() {
            return MsgType.AUDIO;
        }
    }

    public static class File extends Raw<File> {
        @Override
        protected MsgType getMsgType() {
            return MsgType.FILE;
        }
    }

    public static class Image extends Raw<Image> {

        public Image compress(boolean compress) {
            body.put("compress", compress);
            return this;
        }

        @Override
        protected MsgType getMsgType() {
            return MsgType.IMG;
        }
    }

    public static class SmallVideo extends Raw<SmallVideo> {

        @Override
        protected MsgType getMsgType() {
            return MsgType.SMALL_VIDEO;
        }
    }

    /**
     * Builder for any type whose body is supplied ready-made. No parser runs, so msgBody's map is
     * used as given.
     */
    public static class Universal<T extends Universal> extends Chat<Universal> {
        private MsgType msgType;

        public Universal(@NonNull MsgType msgType) {
            this.msgType = msgType;
        }

        @Override
        protected MsgType getMsgType() {
            return msgType;
        }

        @Override
        protected boolean needParser() {
            return false;
        }

        public T msgBody(@NonNull MessageBody messageBody) {
            Map<String, Object> messageBodyMap = messageBody.asMap();
            // A null map from asMap adds nothing, and keys already in the body are overwritten.
            if (messageBodyMap != null) {
                body.putAll(messageBodyMap);
            }
            return (T) this;
        }
    }

    public static class CompressibleUniversal extends Universal<CompressibleUniversal> {
        public CompressibleUniversal(@NonNull MsgType msgType) {
            super(msgType);
        }

        /**
         * Adds the "compress" flag, which the plain Universal builder does not offer.
         */
        public CompressibleUniversal compress(boolean compress) {
            body.put("compress", compress);
            return this;
        }
    }
}
