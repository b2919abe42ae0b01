/*
 * File message body that adds an md5 and a title to the raw body fields. Both are read from and
 * written back under "md5" and "title". A body without an md5 fails validation before the parent's
 * checks run.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.MapObject;
import com.ixlaren.message.exception.InvalidateMsgBodyException;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件消息
 *
 */
public class FileMsgBody extends RawMsgBody {
    private static final String FILE_MD5 = "md5";
    private static final String TITLE = "title";

    private String md5;//md5
    private String title;

    public FileMsgBody(Map<String, Object> contentBody) {
        super(contentBody);
        if (contentBody != null) {
            MapObject params = new MapObject(contentBody);
            // A missing key or null content leaves the field null, which invalidate then reports.
            this.md5 = params.getString(FileMsgBody.FILE_MD5, null);
            this.title = params.getString(FileMsgBody.TITLE, null);
        }
    }

    private <T extends Builder> FileMsgBody(T t) {
        super(t);
        this.md5 = t.md5;
        this.title = t.title;
    }

    @Override
    public Map<String, Object> fieldValues() {
        Map<String, Object> fieldValues = super.fieldValues();
        // Parent fields come first; the md5 and title entries are then put on top, overwriting any
        // parent keys with the same names.
        if (fieldValues == null) fieldValues = new HashMap<>();
        fieldValues.put(FileMsgBody.FILE_MD5, md5);
        fieldValues.put(FileMsgBody.TITLE, title);
        return fieldValues;
    }

    @Override
    public Exception invalidate() {
        // The exception is returned, not thrown, so callers decide what to do with it. An empty
        // md5 string is not null and passes this check.
        if (md5 == null) {
            return new InvalidateMsgBodyException("MD5为空!");
        } else {
            return super.invalidate();
        }
    }

    @Override
    public int hostedMsgType() {
        return MsgType.FILE.getCode();
    }

    public String getMd5() {
        return md5;
    }

    public String getTitle() {
        return title;
    }

    /*
     * 构造器
     */
    public static class Builder extends RawMsgBody.Builder<FileMsgBody, Builder> {

        /**
         * Unlike the audio builder, this one has no copy constructor, so a builder starts with
         * both fields null.
         */
        String md5;
        String title;

        public Builder md5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        @Override
        public FileMsgBody build() {
            return new FileMsgBody(this);
        }
    }
}
