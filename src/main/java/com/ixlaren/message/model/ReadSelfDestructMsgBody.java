/*
 * Body for the read-self-destruct kind (code 15), carrying a single id read from a content map or
 * set through Builder. fieldValues writes it back under the key id, and invalidate returns the
 * Predication result of a not-null check on it.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.MapObject;
import com.ixlaren.common.Predication;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassName : ReadSelfDestructMsgBody
 */

public class ReadSelfDestructMsgBody extends MessageBody {
    private static final String ID = "id";
    private String id;

    public ReadSelfDestructMsgBody(Map<String, Object> contentBody) {
        super(contentBody);
        if (contentBody != null) {
            MapObject o = new MapObject(contentBody);
            // A null map leaves id null, so invalidate then reports the ID check.
            this.id = o.getString(ID, null);
        }
    }

    private <T extends Builder> ReadSelfDestructMsgBody(T builder) {
        super(builder);
        this.id = builder.id;
    }

    @Override
    public int hostedMsgType() {
        return MsgType.READ_SELF_DESTRUCT.getCode();
    }

    @Override
    protected Map<String, Object> fieldValues() {
        Map<String, Object> result = new HashMap<>();
        result.put(ID, id);
        return result;
    }

    @Override
    public Throwable invalidate() {
        return Predication.instance()
                .notNull(id, "ID为空！")
                .predicate();
    }

    public String getId() {
        return id;
    }

    public static class Builder extends MessageBody.Builder<ReadSelfDestructMsgBody, Builder> {
        /**
         * Package-private so the private constructor can read it in build.
         */
        String id;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        @Override
        public ReadSelfDestructMsgBody build() {
            return new ReadSelfDestructMsgBody(this);
        }
    }


}
