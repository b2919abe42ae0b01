/*
 * Validates a value into a map. The nested Chat variant checks a chat message body against the
 * rules of its message type, writes the validated body back into the message, and returns a map of
 * the message's routing fields together with that body.
 */
package com.ixlaren.global;

import com.ixlaren.common.MapObject;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MsgType;

public interface DataValidate<T> {

    MapObject validate(T t) throws IllegalArgumentException;

    class Chat implements DataValidate<Message> {

        @Override
        public MapObject validate(Message message) throws IllegalArgumentException {
            MsgType msgType = MsgType.create(message.getMsgType());
            MapObject validate = msgType.validate(new MapObject(message.getMessage()));
            // replace the message body with the validated map
            message.setMessage(validate.getMap());
            // The returned map carries the validated body rather than the original, so it matches
            // what the message itself now holds.
            return new MapObject().put("targetId", message.getTargetId()).put("type", message.getType())
                                  .put("msgType", message.getMsgType()).put("callback", message.getCallback())
                                  .put("message", validate.getMap());
        }
    }
}
