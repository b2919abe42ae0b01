/*
 * Abstract base for attachment-style bodies, holding an attachment id, an extension and a length,
 * filled either from a content map or from the generic Builder that subclasses extend. Both routes
 * default the extension to an empty string, fieldValues writes the three values back under the
 * keys the map constructor reads, and invalidate accepts any body whose attachId is set.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.MapObject;
import com.ixlaren.message.exception.InvalidateMsgBodyException;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassName : RawMsgBody
 * Description : 原始消息类型,包括附件id，附件类型，消息体的长度
 */
public abstract class RawMsgBody extends MessageBody {
    private static final String DEFAULT_EXT = "";
    private static final String ATTACH_ID = "attachId";
    private static final String ATTACH_EXT = "attachExt";
    private static final String LENGTH = "length";
    private String attachId;
    private String attachExt;
    private long length;//图片和原始文件长度

    public RawMsgBody(Map<String, Object> contentBody) {
        super(contentBody);
        if (contentBody != null) {
            MapObject o = new MapObject(contentBody);
            attachId = o.getString(ATTACH_ID, null);
            attachExt = o.getString(ATTACH_EXT, DEFAULT_EXT);
            // The length is read as a double and truncated by longValue, so 2048.9 becomes 2048; 0
            // is passed as its fallback.
            length = o.getDouble(LENGTH, 0d).longValue();
        }
    }

    protected <T extends Builder> RawMsgBody(T builder) {
        super(builder);
        this.attachId = builder.attachId;
        // Mirrors the map constructor's default so attachExt is never null on this route.
        this.attachExt = builder.attachExt == null ? DEFAULT_EXT : builder.attachExt;
        this.length = builder.length;
    }

    @Override
    public Map<String, Object> fieldValues() {
        Map<String, Object> result = new HashMap<>();
        result.put(ATTACH_ID, attachId);
        result.put(ATTACH_EXT, attachExt);
        result.put(LENGTH, length);
        return result;
    }

    @Override
    public Exception invalidate() {
        if (attachId == null) {
            return new InvalidateMsgBodyException("AttachId为空!");
        } else {
            return null;
        }
    }

    public String getAttachId() {
        return attachId;
    }

    public String getAttachExt() {
        return attachExt;
    }

    public long getLength() {
        return length;
    }

    /**
     * R is the concrete builder type, so the setters return (R) this and let subclass setters
     * chain after them; the unchecked cast holds as long as each subclass passes itself as R.
     */
    public abstract static class Builder<T extends RawMsgBody, R extends Builder>
            extends MessageBody.Builder<T, R> {

        protected String attachId;
        protected String attachExt;
        protected long length;

        public Builder() {
        }

        /**
         * Seeds a builder from an existing body so a copy can be made with only some values
         * changed.
         */
        public Builder(T raw) {
            this.attachId = raw.getAttachId();
            this.attachExt = raw.getAttachExt();
            this.length = raw.getLength();
        }

        public R attachId(String attachId) {
            this.attachId = attachId;
            return (R) this;
        }

        public R attachExt(String attachExt) {
            this.attachExt = attachExt;
            return (R) this;
        }

        public R length(long length) {
            this.length = length;
            return (R) this;
        }
    }
}
