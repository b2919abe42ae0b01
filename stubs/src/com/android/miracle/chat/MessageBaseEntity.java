// Stand-in for com.android.miracle.chat.MessageBaseEntity (the old chat library's message bean base), not served by any registry.
package com.android.miracle.chat;

import java.io.Serializable;

/**
 * Base of the old chat library's message beans, read back from serialized v1 archives. It carries
 * the id of the user (or group) the message belongs to.
 */
public class MessageBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
