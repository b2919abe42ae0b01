/*
 * Image message body that adds a thumbnail width and height to the raw body fields, read from and
 * written back under "thumbw" and "thumbh". It adds no validation of its own and can be created
 * from a content map or through its Builder.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.MapObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片消息
 *
 */
public class ImageMsgBody extends RawMsgBody {

    private static final String THUMB_WIDTH = "thumbw";
    private static final String THUMB_HEIGHT = "thumbh";

    private int thumbWidth;
    private int thumbHeight;

    public ImageMsgBody(Map<String, Object> contentBody) {
        super(contentBody);
        if (contentBody != null) {
            MapObject params = new MapObject(contentBody);
            // Each size is read as a double and truncated toward zero, so 120.9 becomes 120;
            // missing keys or null content give 0.
            this.thumbWidth = (int) (double) params.getDouble(THUMB_WIDTH, 0d);
            this.thumbHeight = (int) (double) params.getDouble(THUMB_HEIGHT, 0d);
        }
    }

    private <T extends Builder> ImageMsgBody(T t) {
        super(t);
        this.thumbWidth = t.thumbWidth;
        this.thumbHeight = t.thumbHeight;
    }

    @Override
    public Map<String, Object> fieldValues() {
        Map<String, Object> fieldValues = super.fieldValues();
        // A null parent map is replaced by a new one, so the thumbnail sizes are always written.
        if (fieldValues == null) fieldValues = new HashMap<>();
        fieldValues.put(THUMB_WIDTH, this.thumbWidth);
        fieldValues.put(THUMB_HEIGHT, this.thumbHeight);
        return fieldValues;
    }

    @Override
    public Exception invalidate() {
        // Validation is left entirely to the parent.
        return super.invalidate();
    }

    @Override
    public int hostedMsgType() {
        return MsgType.IMG.getCode();
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    /*
     * 构造器
     */
    public static class Builder extends RawMsgBody.Builder<ImageMsgBody, Builder> {

        /**
         * Sizes that are never set stay 0 in a built body.
         */
        int thumbWidth;
        int thumbHeight;

        public Builder thumbWidth(int thumbWidth) {
            this.thumbWidth = thumbWidth;
            return this;
        }

        public Builder thumbHeight(int thumbHeight) {
            this.thumbHeight = thumbHeight;
            return this;
        }

        @Override
        public ImageMsgBody build() {
            return new ImageMsgBody(this);
        }
    }
}
